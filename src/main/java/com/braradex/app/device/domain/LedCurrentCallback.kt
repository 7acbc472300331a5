/*
 * Resumes a coroutine waiting on an LED state query with the Boolean response converted by
 * asResult. A failed query reaches the caller through that conversion rather than as a default
 * Boolean.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class LedCurrentCallback(private val continuation: CancellableContinuation<LatteResult<Boolean>>) :
    Consumer<Resp<Boolean>> {

    override fun accept(t: Resp<Boolean>) {
        continuation.resume(t.asResult())
    }

}
