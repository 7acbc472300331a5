/*
 * A title bar for full-screen playback whose back button carries the title text and leaves full
 * screen through the attached player. onScreenChange shows or hides it directly when the mode
 * changes. Between those changes, onVisibilityChanged fades it in and out, but only while the
 * player reports full screen.
 */
package com.braradex.app.device.view.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout

import com.braradex.app.device.databinding.LayoutVideoLandTitleViewBinding
import com.braradex.core.ui.widget.videoplayer.controller.IControlComponent
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl

class TitleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleAttr: Int = 0,
) : FrameLayout(context, attributeSet, styleAttr),
    IControlComponent {

    private val binding = LayoutVideoLandTitleViewBinding
        .inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    private var videoPlayer: IVideoPlayerControl? = null

    /**
     * Starts hidden, because it only belongs on screen once the player has entered full screen.
     */
    init {
        visibility = View.GONE
        initClicks()
    }

    private fun initClicks() {
        binding.btnBack.setOnClickListener {
            videoPlayer?.exitScreenFull()
        }
    }

    /**
     * The title is written into the back button's own text; no separate title field is used.
     */
    fun setTitle(title: String) {
        binding.btnBack.text = title
    }

    override fun getView() = this

    override fun attach(videoPlayer: IVideoPlayerControl) {
        this.videoPlayer = videoPlayer
    }

    /**
     * Ignored when there is no player or when the player is not in full screen. Otherwise
     * visibility changes and anim plays only when the state flips, so a repeated flag does
     * nothing.
     */
    override fun onVisibilityChanged(isDoVisible: Boolean, anim: Animation) {
        if (videoPlayer == null) {
            return
        }
        if (videoPlayer?.isScreenFull() == false) {
            return
        }
        if (isDoVisible) {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
                this.startAnimation(anim)
            }
        } else {
            if (visibility == View.VISIBLE) {
                visibility = View.GONE
                this.startAnimation(anim)
            }
        }
    }

    override fun onScreenChange(isFullScreen: Boolean) {
        this.visibility = if (isFullScreen) View.VISIBLE else View.GONE
    }
}
