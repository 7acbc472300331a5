/*
 * Resumes a coroutine waiting on a power frequency update once the Ret for that update reaches
 * accept.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import kotlinx.coroutines.CancellableContinuation

internal class PowerFrequencyUpdateUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<*>>
) : Consumer<Ret> {

    /**
     * asResult maps the Ret, and this must fire at most once per instance.
     */
    override fun accept(ret: Ret) {
        continuation.resumeWith(Result.success(ret.asResult()))
    }
}
