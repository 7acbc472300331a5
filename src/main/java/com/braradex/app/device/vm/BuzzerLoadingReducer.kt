/*
 * Sets data to Loading while a buzzer request is pending; every other state field is copied
 * unchanged.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

internal object BuzzerLoadingReducer : (DeviceControlState) -> DeviceControlState {

    override operator fun invoke(state: DeviceControlState): DeviceControlState {
        return state.copy(data = Loading())
    }
}
