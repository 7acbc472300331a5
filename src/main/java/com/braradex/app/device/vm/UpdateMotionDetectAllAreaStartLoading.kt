/*
 * Reducer for the start of a whole-area update: it sets loading and replaces the held area with a
 * value-less Loading.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

internal object UpdateMotionDetectAllAreaStartLoading: (MotionDetectionState) -> MotionDetectionState {

    override fun invoke(state: MotionDetectionState): MotionDetectionState {
        return state.copy(
            loading = true,
            motionDetectArea = Loading()
        )
    }

}
