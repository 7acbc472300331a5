/*
 * State reducer that clears the loading flag and keeps every other field.
 */
package com.braradex.app.device.vm

data object QueryDeviceListLoadingFinished : (DeviceBoundState) -> DeviceBoundState {

    override fun invoke(setState: DeviceBoundState): DeviceBoundState {
        return setState.copy(loading = false)
    }
}
