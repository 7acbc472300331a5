/*
 * Lets a coroutine await a PowerFrequencyInstruction.Hz reading: accept receives the Resp and
 * resumes continuation with it, converted by asResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.universal.instructions.PowerFrequencyInstruction
import kotlinx.coroutines.CancellableContinuation

internal class PowerFrequencyCurrentUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<PowerFrequencyInstruction.Hz>>
) : Consumer<Resp<PowerFrequencyInstruction.Hz>> {

    /**
     * Whatever the Resp reports travels inside the LatteResult, not as a thrown exception.
     */
    override fun accept(resp: Resp<PowerFrequencyInstruction.Hz>) {
        continuation.resumeWith(Result.success(resp.asResult()))
    }
}
