package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the device settings and reboot screens.
 */
sealed class DeviceSettingsEvents : LatteViewEvents {
    /**
     * code tells the source apart (e.g. -10: device not connected yet); 0 by default.
     */
    data class ToastMessageEvent(val message: String, val code: Int = 0) : DeviceSettingsEvents()

    object UnbindSuccessEvent : DeviceSettingsEvents()

    object RebootSuccessEvent : DeviceSettingsEvents()

    object RebootFailedEvent : DeviceSettingsEvents()
}
