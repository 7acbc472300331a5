/*
 * A portrait, inline overlay for a video player that shows bitrate, frame rate and screenshot
 * previews, and has a button that switches the player to full screen. The player hands itself in
 * through attach, and then drives the view through its callbacks. Several callbacks ask the stored
 * player isScreenFull first and leave the view alone while full screen is on, so the overlay stays
 * hidden in that mode. Screenshot previews fade in, and a runnable posted on this view fades them
 * out again after three seconds.
 */
package com.braradex.app.device.view.videocontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout

import androidx.core.view.isVisible

import coil.load
import coil.transform.RoundedCornersTransformation

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.braradex.app.device.databinding.LayoutVideoInnerPortControllerViewBinding
import com.braradex.core.ui.widget.videoplayer.controller.IControlComponent
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType

import java.io.File

class InnerPortControlView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleAttr: Int = 0,
) : FrameLayout(context, attributeSet, styleAttr), IControlComponent {

    private val binding = LayoutVideoInnerPortControllerViewBinding
        .inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    /**
     * Null until attach is called. Clicks before then do nothing, and the isScreenFull checks
     * treat a missing player as not full screen.
     */
    private var videoPlayer: IVideoPlayerControl? = null

    private val showAnim = AlphaAnimation(0f, 1f).apply { duration = 300 }
    private val hideAnim = AlphaAnimation(1f, 0f).apply { duration = 300 }
    /**
     * showShotShow and hideShotShow share this one instance, so a pending hide can be removed by
     * identity before a new one is posted.
     */
    private val hideTask = Runnable {
        hideShotShow()
    }

    init {
        initClicks()
    }

    private fun initClicks() {
        binding.btnScreenChange.setOnClickListener {
            videoPlayer?.enterScreenFull()
        }
        binding.floatInfo.setOnClickListener { }
    }

    override fun getView() = this

    override fun attach(videoPlayer: IVideoPlayerControl) {
        LogUtils.e("[attach] videoPlayer = $videoPlayer")
        this.videoPlayer = videoPlayer
    }

    /**
     * Visibility changes and anim plays only when the state actually flips, so repeated show or
     * hide calls do not restart the fade. In full screen the call is ignored entirely.
     */
    override fun onVisibilityChanged(isDoVisible: Boolean, anim: Animation) {
        if (videoPlayer?.isScreenFull() == true) {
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

    override fun onFirstFrameRendered(cameraIndex: Int) {
        if (videoPlayer?.isScreenFull() == true) {
            return
        }
        visibility = View.VISIBLE
    }

    /**
     * Any running fade is stopped before visibility is forced here. Unlike onVisibilityChanged,
     * this path has no same-state check and no full-screen guard.
     */
    override fun onScreenChange(isFullScreen: Boolean) {
        this.clearAnimation()
        this.visibility = if (isFullScreen) View.GONE else View.VISIBLE
    }

    override fun onFrameRate(cameraIndex: Int, rate: String) {
        binding.tvFps.isVisible = false
        binding.tvFps.text = "$rate FPS"
    }

    override fun onBitrate(cameraIndex: Int, bitrate: String) {
        binding.tvNetworkSpeed.isVisible = true
        binding.tvNetworkSpeed.text = "$bitrate KB/s"
    }

    override fun onScreenShotSuccess(cameraIndex: Int, file: File) {
        if (videoPlayer?.isScreenFull() == true) {
            return
        }
        // Coil loads the screenshot file asynchronously, with corners rounded by 6 dp converted to
        // pixels.
        binding.videoShotShow.load(file) {
            transformations(RoundedCornersTransformation(SizeUtils.dp2px(6F).toFloat()))
        }
        showShotShow()
    }

    /**
     * Removing the pending hide first makes each new screenshot restart the timer. For example,
     * shots at 0 s and 2 s keep the preview up until 5 s.
     */
    private fun showShotShow() {
        removeCallbacks(hideTask)
        binding.videoShotShow.startAnimation(showAnim)
        binding.videoShotShow.visibility = VISIBLE
        postDelayed(hideTask, 3000)
    }

    private fun hideShotShow() {
        removeCallbacks(hideTask)
        binding.videoShotShow.startAnimation(hideAnim)
        binding.videoShotShow.visibility = GONE
    }

    /**
     * The FPS label is shown only for the LIVE render type and hidden for every other type.
     */
    override fun onRenderChange(cameraIndex: Int, type: MediaRenderType) {
        binding.tvFps.isVisible = type == MediaRenderType.LIVE
    }

}
