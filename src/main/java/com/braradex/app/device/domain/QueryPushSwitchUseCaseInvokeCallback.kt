/*
 * Adapts the callback for a RemotePushConfigure query to a coroutine: accept receives the Resp and
 * resumes the suspended caller with it as a LatteResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.cloud.message.RemotePushConfigure
import com.brirolin.core.data.structure.Resp
import kotlinx.coroutines.CancellableContinuation

internal class QueryPushSwitchUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<RemotePushConfigure>>
) : Consumer<Resp<RemotePushConfigure>> {

    /**
     * The caller resumes from whatever thread calls accept, subject to the continuation's
     * dispatcher.
     */
    override fun accept(resp: Resp<RemotePushConfigure>) {
        continuation.resumeWith(Result.success(resp.asResult()))
    }
}
