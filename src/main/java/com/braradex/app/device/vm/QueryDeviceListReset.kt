/*
 * State reducer that only clears the loading flag, like the finished reducer.
 */
package com.braradex.app.device.vm

data object QueryDeviceListReset : (DeviceBoundState) -> DeviceBoundState {

    override fun invoke(setState: DeviceBoundState): DeviceBoundState {
        return setState.copy(loading = false)
    }
}
