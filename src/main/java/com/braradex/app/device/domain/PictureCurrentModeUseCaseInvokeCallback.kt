/*
 * Lets a coroutine await a PictureInstruction.PictureMode reply: this Consumer goes to a callback
 * API, and accept resumes the coroutine suspended on continuation.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.universal.instructions.PictureInstruction
import kotlinx.coroutines.CancellableContinuation

internal class PictureCurrentModeUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<PictureInstruction.PictureMode>>
) : Consumer<Resp<PictureInstruction.PictureMode>> {

    /**
     * Result.success wraps whatever the reply holds, so outcomes reach the caller only through the
     * LatteResult that asResult builds.
     */
    override fun accept(resp: Resp<PictureInstruction.PictureMode>) {
        continuation.resumeWith(Result.success(resp.asResult()))
    }
}
