/*
 * Completes a suspended picture mode update: the caller hands this Consumer on, and the Ret it
 * later receives becomes the coroutine's LatteResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.universal.instructions.PictureInstruction
import kotlinx.coroutines.CancellableContinuation

internal class PictureUpdateModeUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<*>>
) : Consumer<Ret> {

    /**
     * If the coroutine was cancelled first, this resume has no effect.
     */
    override fun accept(ret: Ret) {
        continuation.resumeWith(Result.success(ret.asResult()))
    }
}
