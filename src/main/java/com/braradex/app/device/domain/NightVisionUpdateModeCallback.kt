/*
 * Resumes a coroutine waiting on a night-vision mode change with the Ret outcome converted through
 * asResult. Although the mode type is imported, the caller gets only an outcome and no mode value.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.universal.instructions.NightVisionInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class NightVisionUpdateModeCallback(private val continuation: CancellableContinuation<LatteResult<*>>) :
    Consumer<Ret> {

    override fun accept(ret: Ret) {
        continuation.resume(ret.asResult())
    }

}
