/*
 * Reducer that stores the given controls list as Success in the data field.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.Success

internal class TrackingSuccess(
        private val newData: List<DeviceControl>
) : (DeviceControlState) -> DeviceControlState {

    /**
     * The same list object is stored, cast to MutableList rather than copied.
     */
    override fun invoke(oldState: DeviceControlState): DeviceControlState =
            oldState.copy(data = Success(newData as MutableList<DeviceControl>))
}
