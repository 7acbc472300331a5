/*
 * Reducer for a successful whole-area update. It clears loading and stores the area that was sent
 * as Success, so the state shows the request rather than a value read back from the device.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Success
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction

internal class UpdateMotionDetectAllAreaSuccess(
    private val updateArea: MotionDetectAreaInstruction.MotionDetectArea,
) : (MotionDetectionState) -> MotionDetectionState {

    override fun invoke(state: MotionDetectionState): MotionDetectionState {
        return state.copy(
            loading = false,
            motionDetectArea = Success(updateArea)
        )
    }

}
