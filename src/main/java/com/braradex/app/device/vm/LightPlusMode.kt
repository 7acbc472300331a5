package com.braradex.app.device.vm

/**
 * Lamp modes offered on the night vision "plus" screen (full-colour night vision): smart switch,
 * always on, off. They map to LightsInstruction.LightMode AUTO, ON and CLOSE.
 */
enum class LightPlusMode {
    AUTO,
    ON,
    CLOSE,
}
