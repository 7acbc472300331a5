/*
 * Sets zoomValue to Loading in a copy of DeviceControlState, leaving other fields unchanged.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

object ZoomLoadingStateReducer : (DeviceControlState) -> DeviceControlState {
    override fun invoke(state: DeviceControlState): DeviceControlState {
        return state.copy(zoomValue = Loading())
    }
}
