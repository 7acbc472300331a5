package com.braradex.app.device.vm

import com.airbnb.mvrx.Success

/**
 * Stores the zoom level reported by the device as a finished result.
 * Stores the zoom value once the device accepted it, replacing any Loading.
 */
internal class ZoomSuccessReducer(private val value: Float) : (DeviceControlState) -> DeviceControlState {
    override operator fun invoke(state: DeviceControlState): DeviceControlState {
        return state.copy(zoomValue = Success(value))
    }
}
