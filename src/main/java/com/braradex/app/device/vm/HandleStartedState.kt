package com.braradex.app.device.vm

/**
 * Reducer for the started case: sets loading on a copy of the state and keeps every other field.
 */
public object HandleStartedState : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        return p1.copy(
                loading = true,
        )
    }

}
