/*
 * Resumes a coroutine waiting to remove an account from device sharing, passing it the Ret outcome
 * converted by asResult. No typed value comes back to the caller.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class DeviceSharingRemoveAccountCallback(private val continuation: CancellableContinuation<LatteResult<*>>) :
    Consumer<Ret> {

    override fun accept(t: Ret) {
        continuation.resume(t.asResult())
    }

}
