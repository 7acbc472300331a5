/*
 * One-off events posted to the view when Wi-Fi is off or a device hotspot is found.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewEvents

sealed class WifiConfigureEvent : LatteViewEvents{
    object WiFiCloseEvent : WifiConfigureEvent()

    data class ApNameEvent(val name:String):WifiConfigureEvent()
}
