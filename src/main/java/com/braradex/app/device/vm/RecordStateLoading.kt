/*
 * Reducer object that sets the data field to Loading and keeps all other fields.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Loading

internal object RecordStateLoading : (DeviceControlState) -> DeviceControlState {
    override fun invoke(oldState: DeviceControlState): DeviceControlState =
        oldState.copy(data = Loading())
}
