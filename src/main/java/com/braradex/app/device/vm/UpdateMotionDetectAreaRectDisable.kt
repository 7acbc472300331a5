/*
 * Reducer that clears the loading flag and leaves motionDetectArea and all other fields untouched.
 */
package com.braradex.app.device.vm

internal object UpdateMotionDetectAreaRectDisable: (MotionDetectionState) -> MotionDetectionState {

    override fun invoke(state: MotionDetectionState): MotionDetectionState = state.copy(
        loading = false
    )

}
