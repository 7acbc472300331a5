/*
 * Show, hide and toggle operations plus fade-out start and stop for controller overlays.
 */
package com.braradex.core.ui.widget.channelplayer.controller

interface IChannelGestureVideoController {
    fun show()

    fun hide()

    fun toggleShowState()

    fun isShowing(): Boolean

    fun startFadeOut()

    fun stopFadeOut()
}
