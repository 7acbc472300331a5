package com.brirolin.base.toolkit

/**
 * The Wi-Fi network the phone is connected to; [ssid] is "" when unknown or not on Wi-Fi.
 */
data class WifiAp(val ssid: String)
