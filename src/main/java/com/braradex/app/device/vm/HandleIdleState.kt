package com.braradex.app.device.vm

/**
 * Reducer for the idle case: returns a copy of the state with loading turned off and nothing else
 * changed.
 */
public object HandleIdleState : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        return p1.copy(
                loading = false,
        )
    }

}
