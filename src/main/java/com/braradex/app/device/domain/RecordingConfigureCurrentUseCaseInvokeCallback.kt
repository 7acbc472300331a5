/*
 * Lets a coroutine await the current RecordingInstruction.RecordingConfigure: the Consumer
 * receives the Resp, and accept hands it back through continuation.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.universal.instructions.RecordingInstruction
import kotlinx.coroutines.CancellableContinuation

internal class RecordingConfigureCurrentUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<RecordingInstruction.RecordingConfigure>>
) : Consumer<Resp<RecordingInstruction.RecordingConfigure>> {

    /**
     * Only Result.success is used, so callers read outcomes from the LatteResult, and a resume
     * after cancellation is ignored.
     */
    override fun accept(resp: Resp<RecordingInstruction.RecordingConfigure>) {
        continuation.resumeWith(Result.success(resp.asResult()))
    }
}
