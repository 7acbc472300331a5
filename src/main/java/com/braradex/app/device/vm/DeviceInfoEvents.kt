package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the device info screens (info, rename, anti-flicker, more settings).
 */
sealed class DeviceInfoEvents : LatteViewEvents {
    object UpdateNameSuccess : DeviceInfoEvents()

    data class ToastMessageEvent(val message: String) : DeviceInfoEvents()
}
