/*
 * Replaces data with Success holding the control list given to the constructor, after a buzzer
 * update succeeds.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Success

internal class BuzzerSuccessReducer(
    private val newData: List<DeviceControl>,
) : (DeviceControlState) -> DeviceControlState {

    override operator fun invoke(state: DeviceControlState): DeviceControlState {
        return state.copy(data = Success(newData as MutableList<DeviceControl>))
    }
}
