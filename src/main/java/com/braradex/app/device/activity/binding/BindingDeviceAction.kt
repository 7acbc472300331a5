package com.braradex.app.device.activity.binding

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * Actions of the QR-code binding screen.
 */
sealed class BindingDeviceAction : LatteViewModelAction {
    /** Creates the binding configuration for the Wi-Fi [ssid] / [password] the camera should join. */
    data class CreateConfigurationAction(val ssid: String, val password: String) : BindingDeviceAction()
}
