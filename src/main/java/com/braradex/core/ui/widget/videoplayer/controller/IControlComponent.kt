/*
 * Defines a player control component that inherits every event callback, must implement attach and
 * getView, and gets no-op screen and visibility hooks.
 */
package com.braradex.core.ui.widget.videoplayer.controller

import android.view.View
import android.view.animation.Animation

interface IControlComponent : IVideoComponentController {
    fun attach(videoPlayer: IVideoPlayerControl)
    fun getView(): View?
    fun setController(controller: BaseVideoController){}

    fun onScreenChange(isFullScreen: Boolean){}
    fun onVisibilityChanged(isDoVisible: Boolean, anim: Animation){}
}
