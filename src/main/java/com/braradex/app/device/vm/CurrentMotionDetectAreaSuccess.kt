/*
 * Provides a reducer that stores a successfully queried motion-detect area in state as Success.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Success
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction.MotionDetectArea

internal class CurrentMotionDetectAreaSuccess(
    private val result: LatteResult<MotionDetectArea>
) : (DeviceControlState) -> DeviceControlState {
    override fun invoke(s: DeviceControlState): DeviceControlState {
            // The caller must pass only a LatteResult.Success here, because an Error throws
            // ClassCastException.
            return s.copy(motionDetectArea = Success((result as LatteResult.Success).data))
    }
}
