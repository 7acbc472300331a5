/*
 * Reducer that sets the loading flag to true and changes no other field of the state.
 */
package com.braradex.app.device.vm

internal object UpdateMotionDetectAreaRectEnable: (MotionDetectionState) -> MotionDetectionState {

    override fun invoke(state: MotionDetectionState): MotionDetectionState = state.copy(
        loading = true
    )

}
