package com.brirolin.feature.binding.search

/**
 * A device found by a binding search: its advertised name and its (Bluetooth) address.
 */
data class SearchedDevice(
    val name: String?,
    val address: String?
)
