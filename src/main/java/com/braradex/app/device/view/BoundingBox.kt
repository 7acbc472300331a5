/*
 * Immutable minimum and maximum float extents on both axes.
 */
package com.braradex.app.device.view

data class BoundingBox(
    val minX: Float,
    val maxX: Float,
    val minY: Float,
    val maxY: Float
)
