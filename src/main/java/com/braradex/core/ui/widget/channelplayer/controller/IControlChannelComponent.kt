/*
 * Declares the callbacks a channel-player control component receives. Implementers must attach to
 * the player and supply their view. The other hooks cover controller wiring, screen changes,
 * layout style, visibility and retry; they have empty default bodies, so a component overrides
 * only the ones it uses.
 */
package com.braradex.core.ui.widget.channelplayer.controller

import android.view.View
import android.view.animation.Animation
import com.braradex.core.ui.widget.channelplayer.player.LayoutStyle
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl

interface IControlChannelComponent : IVideoComponentController {
    /**
     * 视频控制组件被添加到视频控制器的时候回调
     */
    fun attach(videoPlayer: IVideoPlayerControl)

    /**
     * 获取视频控制组件的 View 实例，用来添加到视频控制器
     */

    fun getComponentView(): View?

    /**
     * 设置所属的视频控制器
     */

    fun setController(controller: BaseChannelVideoController) {

    }

    /**
     * 设置手势视频控制器
     */
    fun setGestureVideoController(controller: IChannelGestureVideoController) {

    }

    /**
     * 屏幕方向改变, 切换屏幕时回调
     */
    fun onScreenChange(isFullScreen: Boolean) {

    }

    /**
     * Empty by default like the other hooks, so components that ignore layout style need not
     * override it.
     */
    fun updateScreenLayoutStyle(style: LayoutStyle) {

    }

    /**
     * 组件可见性改变, 组件显示/隐藏时回调
     */
    fun onVisibilityChanged(isDoVisible: Boolean, anim: Animation) {

    }


    /**
     * 失败时点击重试
     */
    fun onRetry() {

    }

}
