/*
 * Holds one compile-time integer constant, CHANNEL, fixed at zero.
 */
package com.braradex.app.device.utils

object AlarmLight {
    const val CHANNEL = 0
}
