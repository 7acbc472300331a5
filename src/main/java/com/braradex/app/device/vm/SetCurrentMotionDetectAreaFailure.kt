/*
 * Reducer for a failed area query: clears loading and records the error in the async
 * motionDetectArea field.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Fail
import com.braradex.core.data.result.LatteException
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction

public class SetCurrentMotionDetectAreaFailure(private val result: LatteResult<MotionDetectAreaInstruction.MotionDetectArea?>) : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        // The result must be an Error. Its code and message are wrapped in a LatteException, so
        // motionDetectArea holds a Fail that carries both.
        return p1.copy(
                loading = false,
                motionDetectArea = Fail(LatteException((result as LatteResult.Error).code, (result as LatteResult.Error).message)),
        )
    }

}
