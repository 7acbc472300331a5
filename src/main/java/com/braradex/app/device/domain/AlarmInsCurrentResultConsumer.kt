/*
 * Resumes a waiting coroutine with the Resp<Boolean> a callback delivers, converted by asResult
 * into a LatteResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class AlarmInsCurrentResultConsumer<T>(
    private val continuation: CancellableContinuation<LatteResult<Boolean>>
) : Consumer<Resp<Boolean>> {
    /**
     * Must be called at most once; resuming the same continuation twice throws
     * IllegalStateException.
     */
    override fun accept(resp: Resp<Boolean>) {
        continuation.resume(resp.asResult())
    }
}
