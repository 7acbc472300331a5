/*
 * Bridges a Resp<Services> callback to a suspended coroutine by resuming it once with the response
 * converted to a LatteResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.value.added.service.Services
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class ValueServiceCallback<T>(private val continuation: CancellableContinuation<LatteResult<Services>>) :
    Consumer<Resp<Services>> {
    override fun accept(resp: Resp<Services>) {
        // A second accept would resume an already resumed continuation and throw.
        continuation.resume(resp.asResult())
    }
}
