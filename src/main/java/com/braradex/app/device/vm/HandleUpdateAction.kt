package com.braradex.app.device.vm

/**
 * Reducer for an update request: it sets loading and copies the requested level from the action
 * into the state.
 */
public class HandleUpdateAction(private val action: MotionDetectionActions) : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        // The action must be an UpdateAction for the cast that reads its level to hold.
        return p1.copy(
                loading = true,
                level = (action as MotionDetectionActions.UpdateAction).level,
        )
    }

}
