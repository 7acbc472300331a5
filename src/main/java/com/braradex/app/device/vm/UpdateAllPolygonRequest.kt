/*
 * Sends one motion-detect area to the device and resumes a suspended coroutine with the device's
 * reply, converted to a LatteResult. The continuation is passed in by the caller, and this object
 * never suspends by itself.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createMotionDetectAreaInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UpdateAllPolygonRequest(
    private val viewModel: MotionDetectionViewModel,
    private val updateArea: MotionDetectAreaInstruction.MotionDetectArea,
) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // The view model's delegate must be set before invoke runs, or the !! throws before any
        // request is sent.
        viewModel.deviceFacadeDelegate!!
            .deviceFacade
            .createMotionDetectAreaInstruction()
            .update(updateArea) { ret ->
                continuation.resume(ret.asResult())
            }
    }

}
