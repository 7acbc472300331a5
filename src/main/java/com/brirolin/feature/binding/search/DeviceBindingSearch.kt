package com.brirolin.feature.binding.search

/**
 * A search for devices to bind (Bluetooth, phone Wi-Fi scan or local network).
 */
interface DeviceBindingSearch {

    fun start()

    fun stop()
}
