package com.brirolin.base.toolkit.functions

/**
 * A no-argument change notification (first frame received, playback finished, ...).
 */
fun interface Observer {
    fun onChanged()
}
