/*
 * Lets a coroutine await an Int reply for the sleep instruction read: accept resumes it with the
 * Resp converted by asResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import kotlinx.coroutines.CancellableContinuation

internal class SleepInstructionCurrentUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<Int>>
) : Consumer<Resp<Int>> {

    /**
     * No check on the Int happens here, and asResult alone shapes it.
     */
    override fun accept(resp: Resp<Int>) {
        continuation.resumeWith(Result.success(resp.asResult()))
    }
}
