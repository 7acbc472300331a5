/*
 * Works the same way as the area query, but for the current visibility flag. The Boolean response
 * is converted by asResult and handed to the waiting continuation.
 */
package com.braradex.app.device.vm

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation

public class CurrentVisibleResultCallback(private val detectInstruction: MotionDetectAreaInstruction) : Function1<CancellableContinuation<LatteResult<Boolean>>, Unit> {

    public override fun invoke(it: CancellableContinuation<LatteResult<Boolean>>) {
        // The coroutine stays suspended until the instruction invokes this lambda with its
        // response.
        detectInstruction.currentVisible { resp ->
            it.resumeWith(Result.success(resp.asResult()))
        }
    }

}
