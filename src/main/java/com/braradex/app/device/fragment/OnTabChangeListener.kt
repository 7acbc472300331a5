package com.braradex.app.device.fragment

/**
 * Implemented by a screen with tabs (MainFragment) so that a child can ask it to show another tab.
 */
interface OnTabChangeListener {
    fun changeToIndex(index: Int)
}
