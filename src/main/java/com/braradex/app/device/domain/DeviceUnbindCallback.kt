/*
 * Resumes a coroutine waiting on an unbind command with the Ret outcome converted through
 * asResult. Only the outcome is returned, not a typed value.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class DeviceUnbindCallback(private val continuation: CancellableContinuation<LatteResult<*>>) :
    Consumer<Ret> {

    override fun accept(t: Ret) {
        continuation.resume(t.asResult())
    }

}
