/*
 * Reducer that applies a sensitivity query result: it clears loading and stores the returned
 * sensitivity in level.
 */
package com.braradex.app.device.vm

import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.PIRInstruction

public class HandleSensitiveResult(private val result: LatteResult<out PIRInstruction.Sensitive?>) : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        // Callers must pass a Success here, because the result is cast to Success before its data
        // is read into level.
        return p1.copy(
                loading = false,
                level = (result as LatteResult.Success<out PIRInstruction.Sensitive>).data,
        )
    }

}
