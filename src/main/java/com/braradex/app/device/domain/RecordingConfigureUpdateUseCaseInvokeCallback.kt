/*
 * Resumes a coroutine waiting on a recording configuration update with the Ret that accept
 * receives, mapped by asResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import kotlinx.coroutines.CancellableContinuation

internal class RecordingConfigureUpdateUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<*>>
) : Consumer<Ret> {

    /**
     * Invoke this once only, since a second resume fails.
     */
    override fun accept(ret: Ret) {
        continuation.resumeWith(Result.success(ret.asResult()))
    }
}
