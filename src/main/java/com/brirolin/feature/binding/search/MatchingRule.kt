package com.brirolin.feature.binding.search

/**
 * Tells whether a found name (Bluetooth name or Wi-Fi SSID) belongs to a device to bind.
 */
fun interface MatchingRule {

    fun match(source: String?): Boolean
}
