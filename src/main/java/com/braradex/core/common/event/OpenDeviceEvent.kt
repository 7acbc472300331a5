package com.braradex.core.common.event

/**
 * Asks the device list to open the live view of the device with this id.
 */
data class OpenDeviceEvent(val deviceId: String)
