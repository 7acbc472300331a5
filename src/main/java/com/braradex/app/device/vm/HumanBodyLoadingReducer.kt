/*
 * Sets data to Loading while a human body detection request is pending; other fields stay
 * unchanged.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

internal object HumanBodyLoadingReducer : (DeviceControlState) -> DeviceControlState {

    override operator fun invoke(state: DeviceControlState): DeviceControlState {
        return state.copy(data = Loading())
    }
}
