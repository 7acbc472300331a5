/*
 * Resumes a coroutine suspended on continuation with the PictureInstruction.PictureMode reply
 * passed to accept, after asResult converts it to LatteResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.universal.instructions.PictureInstruction
import kotlinx.coroutines.CancellableContinuation

internal class PictureInstructionCurrentUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<PictureInstruction.PictureMode>>
) : Consumer<Resp<PictureInstruction.PictureMode>> {

    /**
     * Call at most once per instance, because the continuation cannot be resumed twice.
     */
    override fun accept(resp: Resp<PictureInstruction.PictureMode>) {
        continuation.resumeWith(Result.success(resp.asResult()))
    }
}
