/*
 * Delivers a night-vision mode query response to a suspended coroutine. The response is converted
 * by asResult, so the caller receives a LatteResult holding the NightVisionMode instead of the raw
 * response.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.universal.instructions.NightVisionInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class NightVisionCurrentModeCallback(private val continuation: CancellableContinuation<LatteResult<NightVisionInstruction.NightVisionMode>>) :
    Consumer<Resp<NightVisionInstruction.NightVisionMode>> {

    /**
     * This runs once per query. The same instance cannot deliver a second response, because the
     * continuation resumes on the first one.
     */
    override fun accept(ret: Resp<NightVisionInstruction.NightVisionMode>) {
        continuation.resume(ret.asResult())
    }

}
