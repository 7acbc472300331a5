/*
 * Turns the callback-based area update into a suspending call. It writes the given area, which may
 * be null, to the device. It then resumes the waiting coroutine with the response, typed as
 * LatteResult<Any?>.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createMotionDetectAreaInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import kotlin.Result
import kotlinx.coroutines.CancellableContinuation

public class ResetMotionDetectAreaCallback(private val viewModel: MotionDetectionViewModel, private val area: MotionDetectAreaInstruction.MotionDetectArea?) : Function1<CancellableContinuation<LatteResult<Any?>>, Unit> {

    @Suppress("UNCHECKED_CAST")
    public override fun invoke(it: CancellableContinuation<LatteResult<Any?>>) {
        // Requires viewModel.deviceFacadeDelegate to be set, since it is dereferenced with !!. A
        // new area instruction is created from its facade on each call. The typed response is
        // widened by an unchecked cast, which the annotation above suppresses.
        createMotionDetectAreaInstruction(viewModel.deviceFacadeDelegate!!.deviceFacade).update(area) { ret ->
            it.resumeWith(Result.success(ret.asResult() as LatteResult<Any?>))
        }
    }

}
