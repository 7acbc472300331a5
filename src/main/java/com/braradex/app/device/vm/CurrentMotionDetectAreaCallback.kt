/*
 * Turns the callback-based query for the current motion-detect area into a suspending call. The
 * instance is the block that receives a coroutine continuation: it sends the query and resumes the
 * coroutine when the response arrives.
 */
package com.braradex.app.device.vm

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation

public class CurrentMotionDetectAreaCallback(private val detectInstruction: MotionDetectAreaInstruction) : Function1<CancellableContinuation<LatteResult<MotionDetectAreaInstruction.MotionDetectArea?>>, Unit> {

    public override fun invoke(it: CancellableContinuation<LatteResult<MotionDetectAreaInstruction.MotionDetectArea?>>) {
        // Always resumes with Result.success. Any failure reported by the device therefore reaches
        // the caller inside the LatteResult from asResult, not as a thrown exception.
        detectInstruction.current { resp ->
            it.resumeWith(Result.success(resp.asResult()))
        }
    }

}
