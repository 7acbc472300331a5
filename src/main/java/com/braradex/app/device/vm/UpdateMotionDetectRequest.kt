/*
 * Sends a new motion-detect area to the device and resumes the waiting coroutine with the device
 * reply, wrapped as a LatteResult.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createMotionDetectAreaInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UpdateMotionDetectRequest(
    private val viewModel: MotionDetectionViewModel,
    private val newArea: MotionDetectAreaInstruction.MotionDetectArea,
) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // The !! requires the delegate to be present, and the callback resumes the continuation
        // once for each reply it receives.
        viewModel.deviceFacadeDelegate!!
            .deviceFacade
            .createMotionDetectAreaInstruction()
            .update(newArea) { ret ->
                continuation.resume(ret.asResult())
            }
    }

}
