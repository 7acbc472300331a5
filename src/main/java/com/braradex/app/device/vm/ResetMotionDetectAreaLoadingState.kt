package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

/**
 * Reducer for the start of an area reset: sets loading and puts a Mavericks Loading into
 * motionDetectArea, so the area shows as pending.
 */
public object ResetMotionDetectAreaLoadingState : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        return p1.copy(
                loading = true,
                motionDetectArea = Loading(),
        )
    }

}
