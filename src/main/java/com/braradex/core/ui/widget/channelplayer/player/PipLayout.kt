/*
 * The two roles a channel can take in a picture-in-picture layout.
 */
package com.braradex.core.ui.widget.channelplayer.player

/**
 * Pip布局
 */
enum class PipLayout {
   MAIN,
   MINI
}
