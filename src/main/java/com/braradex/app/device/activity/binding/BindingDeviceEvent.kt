package com.braradex.app.device.activity.binding

import com.braradex.core.common.platform.LatteViewEvents

/**
 * One-shot events of the QR-code binding screen.
 */
sealed class BindingDeviceEvent : LatteViewEvents {
    /** The configuration could not be created (no user signed in, empty Wi-Fi name, ...). */
    data class CreateConfigurationFailed(val message: String?) : BindingDeviceEvent()
}
