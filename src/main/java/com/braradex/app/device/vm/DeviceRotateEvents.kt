package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the picture / rotation screens.
 */
sealed class DeviceRotateEvents : LatteViewEvents {
    data class ToastMessageEvent(val message: String) : DeviceRotateEvents()
}
