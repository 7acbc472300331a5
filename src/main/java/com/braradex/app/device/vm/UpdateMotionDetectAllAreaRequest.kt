/*
 * Pushes a whole motion-detect area to the device and resumes the waiting coroutine with the
 * reply, converted by asResult into a LatteResult.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createMotionDetectAreaInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UpdateMotionDetectAllAreaRequest(
    private val viewModel: MotionDetectionViewModel,
    private val updateArea: MotionDetectAreaInstruction.MotionDetectArea,
) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // A null deviceFacadeDelegate makes the !! throw, so the caller must make sure the device
        // is attached before invoking.
        viewModel.deviceFacadeDelegate!!
            .deviceFacade
            .createMotionDetectAreaInstruction()
            .update(updateArea) { ret ->
                continuation.resume(ret.asResult())
            }
    }

}
