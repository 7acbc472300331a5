/*
 * Suspends on the given motion-detect-area instruction's callback query, so the reply can then be
 * mapped by the Success or Failure reducers in this package.
 */
package com.braradex.app.device.vm

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction.MotionDetectArea
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CurrentMotionDetectAreaResult(
    private val detectInstruction: MotionDetectAreaInstruction
) : (CancellableContinuation<LatteResult<MotionDetectArea>>) -> Unit {
    override fun invoke(cr: CancellableContinuation<LatteResult<MotionDetectArea>>) {
        // The callback must fire only once, because a second resume of the same continuation
        // throws instead of replacing the result.
        detectInstruction.current { resp -> cr.resume(resp.asResult()) }
    }
}
