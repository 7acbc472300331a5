/*
 * Provides a DeviceControlState reducer that records a failed motion-detect-area query as Fail,
 * carrying the error's code and message.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Fail
import com.braradex.core.data.result.LatteException
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction.MotionDetectArea

internal class CurrentMotionDetectAreaFailure(
    private val result: LatteResult<MotionDetectArea>
) : (DeviceControlState) -> DeviceControlState {
    override fun invoke(s: DeviceControlState): DeviceControlState {
        // Precondition: result must be LatteResult.Error, because any other variant throws
        // ClassCastException here; the cast also smart-casts it for the next line.
        result as LatteResult.Error
        return s.copy(motionDetectArea = Fail(error = LatteException(result.code, result.message)))
    }
}
