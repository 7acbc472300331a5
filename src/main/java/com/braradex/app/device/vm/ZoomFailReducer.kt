/*
 * Records a failed zoom query by setting only zoomValue to Fail with the error code and message,
 * leaving data untouched.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Fail
import com.braradex.core.data.result.LatteException
import com.braradex.core.data.result.LatteResult

internal class ZoomFailReducer(
    private val result: LatteResult<Float>,
) : (DeviceControlState) -> DeviceControlState {

    override operator fun invoke(state: DeviceControlState): DeviceControlState {
        // The cast throws ClassCastException for any non-Error result, so this reducer must only
        // be built from LatteResult.Error.
        return state.copy(
            zoomValue = Fail(
                LatteException(
                    code = (result as LatteResult.Error).code,
                    msg = result.message,
                )
            )
        )
    }
}
