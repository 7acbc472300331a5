/*
 * Adapts a Ret callback into coroutine resumption, converting the result with asResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class UpdatePushSwitchCallback<T>(private val continuation: CancellableContinuation<LatteResult<*>>) :
    Consumer<Ret> {
    override fun accept(ret: Ret) {
        // A continuation can be resumed only once, so each instance must receive only one accept
        // call.
        continuation.resume(ret.asResult())
    }
}
