package com.braradex.app.device.view.channelcontroller.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutChannelLandCameraPlayerBinding
import com.braradex.app.device.view.videocontroller.OnControlActionListener
import com.braradex.core.ui.widget.channelplayer.controller.IControlChannelComponent
import com.braradex.core.ui.widget.channelplayer.player.LayoutStyle
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorComponent
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorController
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.brirolin.core.media.source.impl.Speed
import java.io.File

/**
 * Landscape (full-screen) controls of the multi-channel player: back to portrait, mute, snapshot,
 * screen record, push-to-talk, picture-in-picture toggle and the PTZ pad. Shown only in full screen.
 */
class LandChannelControlView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleAttr: Int = 0,
) : FrameLayout(context, attributeSet, styleAttr), IControlChannelComponent, ICaptorComponent {

    private val binding: LayoutChannelLandCameraPlayerBinding =
        LayoutChannelLandCameraPlayerBinding.inflate(LayoutInflater.from(context), this, true)

    private var videoPlayer: IVideoPlayerControl? = null
    private var captor: ICaptorController? = null
    private var onControlActionListener: OnControlActionListener? = null
    private var onToggleLayoutState: ((LayoutStyle) -> Unit)? = null
    private var currentLayoutStyle: LayoutStyle = LayoutStyle.EXPAND
    private var cameraIndex = 0

    init {
        visibility = GONE
        binding.panViewContainer.visibility = GONE
        initClicks()
    }

    private fun initClicks() {
        binding.btnScreenChange.setOnClickListener { videoPlayer?.exitScreenFull() }
        binding.btnBack.setOnClickListener { videoPlayer?.exitScreenFull() }
        binding.btnMute.setOnClickListener {
            videoPlayer?.let { it.mute(cameraIndex, !it.isMute(cameraIndex)) }
        }
        binding.btnScreenShot.setOnClickListener {
            onControlActionListener?.onPermissionCheck(OnControlActionListener.STORAGE) {
                videoPlayer?.screenshot(cameraIndex)
            }
        }
        binding.btnScreenRecord.setOnClickListener {
            onControlActionListener?.onPermissionCheck(OnControlActionListener.STORAGE) {
                videoPlayer?.let {
                    if (it.isScreenRecording(cameraIndex)) it.stopScreenRecord(cameraIndex) else it.startScreenRecord(cameraIndex)
                }
            }
        }
        binding.btnQuality.setOnClickListener { onControlActionListener?.onShowQuality() }
        binding.btnPip.setOnClickListener {
            onToggleLayoutState?.invoke(if (currentLayoutStyle == LayoutStyle.EXPAND) LayoutStyle.COLLAPSE else LayoutStyle.EXPAND)
        }
        binding.btnYun.setOnClickListener {
            it.isSelected = !it.isSelected
            binding.panViewContainer.visibility = if (it.isSelected) VISIBLE else GONE
        }
        binding.btnTalk.setOnTouchListener { _, event -> touchTalk(event); true }
    }

    /** Press to talk, release (or cancel) to stop. */
    private fun touchTalk(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                ToastUtils.showShort(R.string.long_press_talk)
                onControlActionListener?.onPermissionCheck(OnControlActionListener.AUDIO) {
                    if (!it) captor?.startTalk()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> captor?.stopTalk()
        }
    }

    fun setOnControlActionListener(listener: OnControlActionListener) {
        onControlActionListener = listener
    }

    /** Called with the layout the user asks for (expanded channels or picture-in-picture). */
    fun setOnToggleLayoutStateListener(listener: (LayoutStyle) -> Unit) {
        onToggleLayoutState = listener
    }

    /** PTZ pad and zoom events (see PanZoomBar: 0 stop, 1 value, 2 reset, 3 in, 4 out, ...). */
    fun setOnClickEventListener(listener: (Int) -> Unit) {
        binding.yunPan.setOnClickEventListener { listener(it) }
    }

    fun setSupportZoom(isSupport: Boolean) {
        binding.yunPan.setZoomVisible(isSupport)
    }

    fun setSupportPtz(isSupport: Boolean) {
        binding.btnYun.visibility = if (isSupport) VISIBLE else GONE
        if (!isSupport) binding.panViewContainer.visibility = GONE
    }

    override fun attach(videoPlayer: IVideoPlayerControl) {
        this.videoPlayer = videoPlayer
    }

    override fun attach(captor: ICaptorController) {
        this.captor = captor
    }

    override fun getComponentView(): View = this

    override fun onScreenChange(isFullScreen: Boolean) {
        visibility = if (isFullScreen) VISIBLE else GONE
        if (!isFullScreen) {
            binding.btnYun.isSelected = false
            binding.panViewContainer.visibility = GONE
        }
    }

    override fun onVisibilityChanged(isDoVisible: Boolean, anim: Animation) {
        val player = videoPlayer ?: return
        if (!player.isScreenFull()) return
        val target = if (isDoVisible) VISIBLE else GONE
        if (visibility != target) {
            visibility = target
            startAnimation(anim)
        }
    }

    override fun updateScreenLayoutStyle(style: LayoutStyle) {
        currentLayoutStyle = style
        binding.btnPip.isSelected = style == LayoutStyle.COLLAPSE
    }

    override fun onCameraSelectedChange(cameraIndex: Int) {
        this.cameraIndex = cameraIndex
    }

    override fun onMute(cameraIndex: Int, isMute: Boolean) {
        binding.btnMute.isSelected = isMute
    }

    override fun onScreenRecord(cameraIndex: Int, isRecording: Boolean) {
        binding.btnScreenRecord.isSelected = isRecording
    }

    override fun onScreenShotSuccess(cameraIndex: Int, file: File) {
        ToastUtils.showShort(R.string.device_home_snapshot_saved)
    }

    override fun onFrameRate(cameraIndex: Int, rate: String) {
        binding.tvFps.text = rate
    }

    override fun onBitrate(cameraIndex: Int, bitrate: String) {
        binding.tvNetworkSpeed.text = bitrate
    }

    override fun onSpeed(cameraIndex: Int, speed: Speed) {
        binding.btnSpeedText.text = speed.name
    }

    override fun updateBattery(batteryLevel: Int) {
        binding.batteryValue.text = String.format("%d%%", batteryLevel)
    }

    override fun showBattery(isShow: Boolean) {
        val v = if (isShow) VISIBLE else GONE
        binding.batteryProgress.visibility = v
        binding.batteryValue.visibility = v
    }

    override fun showSignal(isShow: Boolean) {
        binding.signalLevel.visibility = if (isShow) VISIBLE else GONE
    }

    override fun onTalkbackStart() {
        binding.btnTalk.isSelected = true
    }

    override fun onTalkbackEnd() {
        binding.btnTalk.isSelected = false
    }
}
