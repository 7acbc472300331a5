/*
 * Adapts a speech-result listener to a suspended coroutine. The coroutine is resumed with the
 * synthesized bytes or with an error result.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.helper.OnSpeechResultListener
import com.braradex.core.data.result.LatteResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

class TtsSpeechListener(continuation: CancellableContinuation<LatteResult<ByteArray>>):
    OnSpeechResultListener {
    /**
     * The cast targets the parameter's own declared type, so it cannot fail.
     */
    private val cont = continuation as CancellableContinuation<LatteResult<ByteArray>>

    override fun onError(e: Exception) {
        // A failure is reported as an Error result with code -99, not as a failed continuation.
        // Checking isActive stops a later callback from resuming a finished or cancelled
        // coroutine.
        if(cont.isActive) {
            cont.resumeWith(
                Result.success(
                    LatteResult.Error(-99, e.message ?: "data error")
                )
            )
        }
    }

    override fun onFinish(data: ByteArray?) {
        // A null payload is reported the same way as an error, with code -99.
        if(cont.isActive) {
            cont.resumeWith(
                Result.success(
                    if (data != null) LatteResult.Success(data) else LatteResult.Error(-99, "data error")
                )
            )
        }
    }
}
