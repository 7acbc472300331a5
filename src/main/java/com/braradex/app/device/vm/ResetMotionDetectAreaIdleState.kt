package com.braradex.app.device.vm

/**
 * Reducer for the idle case of an area reset: clears loading on a copy of the state.
 */
public object ResetMotionDetectAreaIdleState : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        return p1.copy(
                loading = false,
        )
    }

}
