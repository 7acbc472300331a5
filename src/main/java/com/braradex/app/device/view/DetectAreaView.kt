package com.braradex.app.device.view

/**
 * Example: 1.2345f.round(2) is 1.23. Float precision can still show through in the Double result.
 */
fun Float.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return Math.round(this * multiplier) / multiplier
}
