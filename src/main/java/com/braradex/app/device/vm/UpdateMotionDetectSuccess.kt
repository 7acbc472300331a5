/*
 * Reducer that stores the area that was sent as Success. It does not touch the loading flag, so
 * whatever value that flag had stays in place.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Success
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction

internal class UpdateMotionDetectSuccess(
    private val newArea: MotionDetectAreaInstruction.MotionDetectArea,
): (MotionDetectionState) -> MotionDetectionState {

    override fun invoke(state: MotionDetectionState): MotionDetectionState = state.copy(
        motionDetectArea = Success(newArea)
    )

}
