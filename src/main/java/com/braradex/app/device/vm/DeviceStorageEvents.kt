package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot results of the SD card screen.
 */
sealed class DeviceStorageEvents : LatteViewEvents {
    object FormatSuccess : DeviceStorageEvents()

    object FormatFailed : DeviceStorageEvents()

    data class ToastMessage(val message: String) : DeviceStorageEvents()
}
