/*
 * Reducer that clears the loading flag and keeps every other state field as it was.
 */
package com.braradex.app.device.vm

internal object UpdateMotionDetectAreaRectReset: (MotionDetectionState) -> MotionDetectionState {

    override fun invoke(state: MotionDetectionState): MotionDetectionState = state.copy(
        loading = false
    )

}
