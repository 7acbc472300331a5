package com.braradex.app.device.vm

/**
 * Reducer for a motion-detect query that has started: sets loading and keeps every other field as
 * is.
 */
public object QueryMotionDetectStartedState : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        return p1.copy(
                loading = true,
        )
    }

}
