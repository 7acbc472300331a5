/*
 * Returns a copy of DeviceControlState whose zoomValue is Success wrapping the constructor's
 * Float, other fields unchanged.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Success

class ZoomSuccessReducerCopy(private val value: Float) : (DeviceControlState) -> DeviceControlState {
    override fun invoke(state: DeviceControlState): DeviceControlState {
        return state.copy(zoomValue = Success(value))
    }
}
