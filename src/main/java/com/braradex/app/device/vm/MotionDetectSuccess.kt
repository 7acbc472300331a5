/*
 * Reducer that sets motionDetectArea to Success wrapping the given area as passed, with no rebuild
 * of its lists, unlike CopyMotionDetectArea.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Success
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction

internal class MotionDetectSuccess(
        private val newArea: MotionDetectAreaInstruction.MotionDetectArea
) : (DeviceControlState) -> DeviceControlState {

    override fun invoke(oldState: DeviceControlState): DeviceControlState =
            oldState.copy(motionDetectArea = Success(newArea))
}
