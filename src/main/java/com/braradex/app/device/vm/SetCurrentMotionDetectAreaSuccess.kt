/*
 * Reducer for a successful area query: clears loading and stores the returned area as a Mavericks
 * Success.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Success
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction

public class SetCurrentMotionDetectAreaSuccess(private val result: LatteResult<MotionDetectAreaInstruction.MotionDetectArea?>) : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        // The result must be a Success with non-null data. The !! unwraps the nullable area, so
        // Success always holds a real value.
        return p1.copy(
                loading = false,
                motionDetectArea = Success((result as LatteResult.Success<MotionDetectAreaInstruction.MotionDetectArea?>).data!!),
        )
    }

}
