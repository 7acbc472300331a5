/*
 * Resumes a suspended coroutine once the Ret acknowledging a PIR update reaches accept.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import kotlinx.coroutines.CancellableContinuation

internal class PIRUpdateUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<*>>
) : Consumer<Ret> {

    /**
     * The Ret is converted by asResult and never thrown, and a second accept would try to resume a
     * continuation that has already resumed, which fails.
     */
    override fun accept(ret: Ret) {
        continuation.resumeWith(Result.success(ret.asResult()))
    }
}
