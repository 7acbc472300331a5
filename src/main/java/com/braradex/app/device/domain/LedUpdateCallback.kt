/*
 * Resumes a coroutine waiting on an LED update command with the Ret outcome converted by asResult.
 * The result type is star-projected because no value is returned.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class LedUpdateCallback(private val continuation: CancellableContinuation<LatteResult<*>>) :
    Consumer<Ret> {

    override fun accept(ret: Ret) {
        continuation.resume(ret.asResult())
    }

}
