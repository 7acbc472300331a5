package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the live screen's device controls.
 */
sealed class DeviceControlEvents : LatteViewEvents {
    data class ShowMessageToast(val message: String, val code: Int = 0) : DeviceControlEvents()

    /**
     * The device's master switch as just read: false means the camera is switched off.
     */
    data class DeviceSwitchEvent(val data: Boolean) : DeviceControlEvents() {
        fun isOpen(): Boolean = data
    }
}
