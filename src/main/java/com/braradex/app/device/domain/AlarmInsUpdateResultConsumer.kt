/*
 * Resumes a waiting coroutine with the Ret a callback delivers, converted by asResult into an
 * untyped LatteResult<*>.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class AlarmInsUpdateResultConsumer<T>(
    private val continuation: CancellableContinuation<LatteResult<*>>
) : Consumer<Ret> {
    /**
     * A second accept on this instance would resume an already-resumed continuation and throw.
     */
    override fun accept(ret: Ret) {
        continuation.resume(ret.asResult())
    }
}
