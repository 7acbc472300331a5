/*
 * Records a failed buzzer call by setting data to Fail, carrying the result's code and message in
 * a LatteException.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Fail
import com.braradex.core.data.result.LatteException
import com.braradex.core.data.result.LatteResult

internal class BuzzerFailReducer(
    private val result: LatteResult<*>,
) : (DeviceControlState) -> DeviceControlState {

    override operator fun invoke(state: DeviceControlState): DeviceControlState {
        // The cast throws ClassCastException for any non-Error result, so this reducer must only
        // be built from LatteResult.Error.
        return state.copy(
            data = Fail(
                LatteException(
                    code = (result as LatteResult.Error).code,
                    msg = result.message,
                )
            )
        )
    }
}
