package com.braradex.app.device.vm

/**
 * Reducer for an idle motion-detect query: clears loading and leaves all other state fields
 * unchanged.
 */
public object QueryMotionDetectIdleState : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        return p1.copy(
                loading = false,
        )
    }

}
