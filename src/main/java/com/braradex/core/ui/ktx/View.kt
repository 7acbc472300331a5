package com.braradex.core.ui.ktx

import android.view.View

private const val ALPHA_DURATION = 300L

/**
 * Makes the view visible and fades it in; does nothing when it is already shown.
 */
fun View.showAlphaAnimation(duration: Long = ALPHA_DURATION) {
    if (visibility == View.VISIBLE && alpha == 1f) return
    animate().cancel()
    if (visibility != View.VISIBLE) alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}

/**
 * Fades the view out and sets it GONE at the end; does nothing when it is already hidden.
 */
fun View.hideAlphaAnimation(duration: Long = ALPHA_DURATION) {
    if (visibility != View.VISIBLE) return
    animate().cancel()
    animate().alpha(0f).setDuration(duration).withEndAction {
        visibility = View.GONE
        alpha = 1f
    }.start()
}
