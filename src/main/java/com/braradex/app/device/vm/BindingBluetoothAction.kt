/*
 * Actions a view model receives after checking GPS and Bluetooth, each carrying the checked
 * enabled flag.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

sealed class BindingBluetoothAction:LatteViewModelAction {
    data class CheckGPS(val isEnabled:Boolean) : BindingBluetoothAction()
    data class CheckBluetooth(val isEnabled:Boolean) : BindingBluetoothAction()

}
