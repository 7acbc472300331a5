package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState

/**
 * Bluetooth binding screen: whether location (needed for BLE scans) and Bluetooth are on.
 */
data class BindingBluetoothState(
    val isGPSEnabled: Boolean = false,
    val isBluetoothEnabled: Boolean = false,
) : MavericksState {
    /**
     * A scan can start only with both switched on.
     */
    val canScan: Boolean
        get() = isGPSEnabled && isBluetoothEnabled
}
