package com.braradex.app.device.vm

/**
 * Reducer for the stopped case: returns a copy with loading cleared and the other fields
 * unchanged.
 */
public object HandleStoppedState : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        return p1.copy(
                loading = false,
        )
    }

}
