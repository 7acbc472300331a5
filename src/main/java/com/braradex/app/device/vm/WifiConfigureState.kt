package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState

/**
 * SSID shown on the Wi-Fi setup screen and whether that network was seen on a 5 GHz channel.
 */
data class WifiConfigureState(
    val ssid: String = "",
    val is5g: Boolean = false,
) : MavericksState {
    fun is5G(): Boolean = is5g
}
