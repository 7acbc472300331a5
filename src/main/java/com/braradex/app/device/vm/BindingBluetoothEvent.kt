/*
 * Singleton events emitted once GPS or Bluetooth is enabled; neither carries any data.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

sealed class BindingBluetoothEvent:LatteViewEvents {
    object GPSEnabledEvent : BindingBluetoothEvent()
    object BluetoothEnabledEvent : BindingBluetoothEvent()
}
