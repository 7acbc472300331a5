/*
 * State reducer that sets the loading flag and keeps every other field.
 */
package com.braradex.app.device.vm

data object QueryDeviceListLoadingStarted : (DeviceBoundState) -> DeviceBoundState {

    override fun invoke(setState: DeviceBoundState): DeviceBoundState {
        return setState.copy(loading = true)
    }
}
