package com.braradex.app.device.activity.binding

import com.airbnb.mvrx.MavericksState

/**
 * State of the QR-code binding screen: the binding configuration (Wi-Fi, user and bind token) that
 * the QR code shows to the camera; empty until it has been created.
 */
data class BindingDeviceState(
    val bindingConfiguration: String = "",
) : MavericksState
