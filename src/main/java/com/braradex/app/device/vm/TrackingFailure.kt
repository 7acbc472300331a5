/*
 * Reducer that records a failure in the data field, building a LatteException from the code and
 * message of the result.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Fail
import com.braradex.core.data.result.LatteException
import com.braradex.core.data.result.LatteResult

internal class TrackingFailure(
        private val result: LatteResult<*>) : (DeviceControlState) -> DeviceControlState {

    /**
     * Both casts require a LatteResult.Error, and any other result subtype throws
     * ClassCastException.
     */
    override fun invoke(oldState: DeviceControlState): DeviceControlState =
            oldState.copy(data = Fail(LatteException(code = (result as LatteResult.Error).code,
                    msg = (result as LatteResult.Error).message)))
}
