/*
 * Holds detection and tracking switches, a sensitivity level, a zone count and any zone
 * rectangles, which default to none.
 */
package com.braradex.app.device.domain.model

data class CustomBodyProfile(
    val enableDetection: Boolean,
    val enableTrack: Boolean,
    val sensitivity: Int,
    val zoneCount: Int,
    val zone: List<CustomZonePosition> = emptyList(),
)
