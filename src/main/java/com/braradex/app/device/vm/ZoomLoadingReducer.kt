/*
 * Sets only zoomValue to Loading while a zoom query is pending; data stays as it is.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

internal object ZoomLoadingReducer : (DeviceControlState) -> DeviceControlState {

    override operator fun invoke(state: DeviceControlState): DeviceControlState {
        return state.copy(zoomValue = Loading())
    }
}
