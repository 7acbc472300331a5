package com.braradex.app.device.vm

/**
 * The state of [DeviceControlViewModel] under the name the multi-channel screens use.
 */
typealias DeviceControlViewState = DeviceControlState
