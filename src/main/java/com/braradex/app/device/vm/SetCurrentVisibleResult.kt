/*
 * Reducer that stores the visibility flag from a Success result in currentVisible. Unlike the
 * other reducers, it leaves loading untouched.
 */
package com.braradex.app.device.vm

import com.braradex.core.data.result.LatteResult

public class SetCurrentVisibleResult(private val result: LatteResult<Boolean>) : Function1<MotionDetectionState, MotionDetectionState> {

    public override fun invoke(p1: MotionDetectionState): MotionDetectionState {
        return p1.copy(
                currentVisible = (result as LatteResult.Success<Boolean>).data,
        )
    }

}
