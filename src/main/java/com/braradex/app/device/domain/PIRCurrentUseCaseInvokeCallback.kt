/*
 * Turns a callback reply carrying a PIRInstruction.Sensitive value into the resumption of a
 * suspended coroutine, so a caller can await the read instead of nesting callbacks.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.universal.instructions.PIRInstruction
import kotlinx.coroutines.CancellableContinuation

internal class PIRCurrentUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<PIRInstruction.Sensitive>>
) : Consumer<Resp<PIRInstruction.Sensitive>> {

    /**
     * The resume is always Result.success, and asResult alone decides how the reply maps into the
     * LatteResult the caller receives.
     */
    override fun accept(resp: Resp<PIRInstruction.Sensitive>) {
        continuation.resumeWith(Result.success(resp.asResult()))
    }
}
