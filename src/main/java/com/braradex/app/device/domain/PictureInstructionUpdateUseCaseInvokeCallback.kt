/*
 * Wakes a coroutine waiting on a picture instruction update once the Ret acknowledgement arrives
 * through accept.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import kotlinx.coroutines.CancellableContinuation

internal class PictureInstructionUpdateUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<*>>
) : Consumer<Ret> {

    /**
     * The resume is always a success, and asResult turns the Ret into the LatteResult.
     */
    override fun accept(ret: Ret) {
        continuation.resumeWith(Result.success(ret.asResult()))
    }
}
