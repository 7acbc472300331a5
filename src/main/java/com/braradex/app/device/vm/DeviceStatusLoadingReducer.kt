/*
 * Sets both data and presetAbility to Loading together, so both read as pending until a status
 * result replaces them.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

internal object DeviceStatusLoadingReducer : (DeviceControlState) -> DeviceControlState {

    override operator fun invoke(state: DeviceControlState): DeviceControlState {
        return state.copy(data = Loading(), presetAbility = Loading())
    }
}
