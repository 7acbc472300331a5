/*
 * Reducer that marks motionDetectArea as a value-less Loading and leaves the loading flag
 * unchanged.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

internal object UpdateMotionDetectStartLoading: (MotionDetectionState) -> MotionDetectionState {

    override fun invoke(state: MotionDetectionState): MotionDetectionState = state.copy(
        motionDetectArea = Loading()
    )

}
