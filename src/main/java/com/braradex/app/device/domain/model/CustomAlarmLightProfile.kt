/*
 * Immutable value pairing an alarm light channel number with an integer state.
 */
package com.braradex.app.device.domain.model

data class CustomAlarmLightProfile(
    val channel: Int,
    val state: Int
)
