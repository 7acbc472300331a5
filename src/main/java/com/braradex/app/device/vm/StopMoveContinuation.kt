/*
 * Sends a PTZ move in the STOP direction to halt camera motion, using the facade held by the
 * delegate, and resumes the suspended caller with the converted reply.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.createPtzInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.PtzInstruction
import kotlinx.coroutines.CancellableContinuation

internal class StopMoveContinuation(
    private val deviceFacadeDelegate: DeviceFacadeDelegate,
) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // deviceFacade is read from the delegate on every invocation, so the command goes through
        // whichever facade the delegate holds at that moment; the reply is always wrapped in
        // Result.success.
        deviceFacadeDelegate.deviceFacade.createPtzInstruction().move(
            PtzInstruction.Direction.STOP,
            0
        ) { ret ->
            continuation.resumeWith(Result.success(ret.asResult()))
        }
    }
}
