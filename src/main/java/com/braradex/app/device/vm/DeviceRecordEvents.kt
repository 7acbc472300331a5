package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the recording settings screen.
 */
sealed class DeviceRecordEvents : LatteViewEvents {
    data class ToastMessageEvent(val message: String) : DeviceRecordEvents()
}
