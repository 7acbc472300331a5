/*
 * Immutable bundle of five on/off display flags: battery, speed and sign default to on, while
 * record state and frame rate default to off.
 */
package com.braradex.core.common.utils

data class LiveNetworkShowConfigure(
    val showBattery: Boolean = true,
    val showRecordState: Boolean = false,
    val showSpeed: Boolean = true,
    val showSign: Boolean = true,
    val showFrameRate: Boolean = false
)
