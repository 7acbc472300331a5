package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the sharing screens.
 */
sealed class DeviceShareEvent : LatteViewEvents {
    data class ToastEvent(val message: String) : DeviceShareEvent()
}
