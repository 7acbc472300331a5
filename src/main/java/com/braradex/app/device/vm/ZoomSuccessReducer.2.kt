package com.braradex.app.device.vm

import com.airbnb.mvrx.Success

/**
 * Stores the zoom value once the device accepted it, replacing any Loading.
 */
class ZoomSuccessReducer(private val value: Float) : (DeviceControlState) -> DeviceControlState {
    override fun invoke(state: DeviceControlState): DeviceControlState {
        return state.copy(zoomValue = Success(value))
    }
}
