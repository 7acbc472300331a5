package com.brirolin.core.universal.instructions

import java.io.Serializable

/**
 * A PTZ position: pan (x), tilt (y) and zoom (z), as the device reports them.
 */
data class Coordinate(
    val x: Float,
    val y: Float,
    val z: Float
) : Serializable
