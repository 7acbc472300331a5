/*
 * Enables or disables a view, dimming it to alpha when disabled.
 */
package com.braradex.app.device.utils

import android.view.View

fun View.isCompatEnabled(enabled: Boolean = true, alpha: Float = 0.3f) {
    isEnabled = enabled
    this.alpha = if (enabled) 1f else alpha
}
