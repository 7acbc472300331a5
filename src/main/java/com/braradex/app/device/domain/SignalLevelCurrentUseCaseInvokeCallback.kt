/*
 * Turns the callback that delivers a SignalLevelInstruction.Signal into a coroutine resumption, so
 * the signal reading can be awaited.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.universal.instructions.SignalLevelInstruction
import kotlinx.coroutines.CancellableContinuation

internal class SignalLevelCurrentUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<SignalLevelInstruction.Signal>>
) : Consumer<Resp<SignalLevelInstruction.Signal>> {

    /**
     * asResult maps the Resp to a LatteResult, and the resume is always a success, never an
     * exception.
     */
    override fun accept(resp: Resp<SignalLevelInstruction.Signal>) {
        continuation.resumeWith(Result.success(resp.asResult()))
    }
}
