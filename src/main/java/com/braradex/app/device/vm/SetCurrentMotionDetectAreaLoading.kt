/*
 * Reducer for the start of an area query: sets loading and marks motionDetectArea as Loading until
 * a result arrives.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

object SetCurrentMotionDetectAreaLoading : Function1<MotionDetectionState, MotionDetectionState> {
    override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        return p1.copy(
                loading = true,
                motionDetectArea = Loading(),
        )
    }
}
