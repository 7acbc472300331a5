/*
 * Four integer coordinates describing one zone, stored without any ordering or range checks.
 */
package com.braradex.app.device.domain.model

data class CustomZonePosition(
    val leftTopX: Int,
    val rightTopY: Int,
    val rightBottomX: Int,
    val rightBottomY: Int
)
