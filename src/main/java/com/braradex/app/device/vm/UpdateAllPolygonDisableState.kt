/*
 * Reducer that clears the loading flag and keeps every other state field unchanged.
 */
package com.braradex.app.device.vm

internal object UpdateAllPolygonDisableState: (MotionDetectionState) -> MotionDetectionState {

    override fun invoke(state: MotionDetectionState): MotionDetectionState = state.copy(
        loading = false
    )

}
