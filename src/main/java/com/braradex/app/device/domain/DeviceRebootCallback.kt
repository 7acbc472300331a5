/*
 * Resumes a coroutine waiting on a reboot command with the Ret outcome converted by asResult. The
 * result type is star-projected because the caller gets only an outcome, not a typed value.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class DeviceRebootCallback(private val continuation: CancellableContinuation<LatteResult<*>>) :
    Consumer<Ret> {

    override fun accept(ret: Ret) {
        continuation.resume(ret.asResult())
    }

}
