/*
 * Reducer that sets the loading flag to true and leaves all other fields unchanged.
 */
package com.braradex.app.device.vm

internal object UpdatePolygonListEnable: (MotionDetectionState) -> MotionDetectionState {

    override fun invoke(state: MotionDetectionState): MotionDetectionState = state.copy(
        loading = true
    )

}
