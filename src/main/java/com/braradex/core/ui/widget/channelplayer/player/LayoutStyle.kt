/*
 * Layout modes that a channel player view can be in or switch to.
 */
package com.braradex.core.ui.widget.channelplayer.player

enum class LayoutStyle {
    EXPAND,
    COLLAPSE,
    PIP,
    NONE,
    IDLE;
}
