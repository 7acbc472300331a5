package com.braradex.app.device.vm

/**
 * Reducer for the finished case: clears loading on a copy of the state and leaves the rest
 * unchanged.
 */
public object HandleFinishedState : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        return p1.copy(
                loading = false,
        )
    }

}
