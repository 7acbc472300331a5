package com.braradex.app.device.vm

import com.airbnb.mvrx.Success

/**
 * Stores the zoom level reported by the device as a finished result.
 */
internal class ZoomSuccessReducer(private val data: Float) : (DeviceControlState) -> DeviceControlState {
    override operator fun invoke(state: DeviceControlState): DeviceControlState {
        return state.copy(zoom = Success(data))
    }
}
