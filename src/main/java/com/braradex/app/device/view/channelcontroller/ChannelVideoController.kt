/*
 * Overlay controller for a channel video player: it draws a title bar, a recording indicator, a
 * loading spinner, an error panel and a replay button over the player, and updates them from the
 * callbacks of BaseChannelVideoController. Captor events such as talkback, capture start and stop,
 * AEC support and capture errors are not handled here; they are passed on to each control
 * component key that implements ICaptorComponentController. A captor controller given to
 * setCaptorController is attached to the components already present, and controlComponentConfigure
 * attaches it to components added later. Player errors and connection statuses decide which icon,
 * text and button the error panel shows. The panel's button then opens a web page, calls
 * onOpenDeviceListener, or reconnects the player.
 */
package com.braradex.app.device.view.channelcontroller

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import androidx.core.view.isVisible

import coil.load

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutStandardControllerBinding
import com.braradex.app.device.utils.formatTime
import com.braradex.app.device.view.channelcontroller.component.InnerPortChannelControlView
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.ui.widget.channelplayer.controller.BaseChannelVideoController
import com.braradex.core.ui.widget.channelplayer.controller.IControlChannelComponent
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorComponent
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorComponentController
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorController
import com.braradex.core.ui.widget.videoplayer.controller.currentMediaRenderType
import com.braradex.core.ui.widget.videoplayer.controller.isLive
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNoDataException
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNoSDCardException
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNoServiceException
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNoServiceFileException
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNotFindRecord4List
import com.braradex.core.ui.widget.videoplayer.exception.ControlVideoNoPlayException
import com.braradex.core.ui.widget.videoplayer.exception.DeviceCloseException
import com.braradex.core.ui.widget.videoplayer.exception.DeviceOfflineException
import com.braradex.core.ui.widget.videoplayer.exception.PlayerException
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.brirolin.core.device.facade.Status

class ChannelVideoController @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    styleAttr: Int = 0
) : BaseChannelVideoController(context, attributeSet, styleAttr),
    ICaptorComponentController {

    /**
     * Stays null until setCaptorController is called; while it is null, controlComponentConfigure
     * adds components without attaching anything.
     */
    private var captorController: ICaptorController? = null
    /**
     * Inflating with attachToParent set to true adds the layout as a child of this view during
     * construction, so every binding view exists before any callback runs.
     */
    private val binding: LayoutStandardControllerBinding =
        LayoutStandardControllerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Built on first use and reused for every recording: alpha fades from 0 to 1 over 600 ms, then
     * back, without end, so one blink takes 1200 ms.
     */
    private val recordWaitAnimation by lazy {
        AlphaAnimation(0.0f, 1.0f).apply {
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
    }

    /**
     * Called by the error button only while a DeviceCloseException is shown; if it is null, that
     * button does nothing.
     */
    var onOpenDeviceListener: (() -> Unit)? = null

    /**
     * onScreenChange and onVisibilityChanged also set this view's visibility, so changes made by
     * callers can be overwritten.
     */
    val titleBar get() = binding.titleBar

    /**
     * Attaches to the components present now; controlComponentConfigure covers later ones. Calling
     * this again attaches the new controller to every captor component once more.
     */
    fun setCaptorController(captorController: ICaptorController) {
        this.captorController = captorController

        controlComponents.forEach { c ->
            val key = c.key
            if (key is ICaptorComponent) {
                key.attach(captorController)
            }
        }
    }

    /**
     * defaultControlComponentUpdateSignal finds this component by its type, so the signal update
     * only reaches a view added this way.
     */
    fun addDefaultControlComponent() {
        addControlComponent(InnerPortChannelControlView(context))
    }

    fun defaultControlComponentUpdateSignal(networkType: Int, signalLevel: Int) {
        // Updates the component added by addDefaultControlComponent, so the on-screen view
        // reflects the new signal.
        controlComponents.forEach {
            val key = it.key
            // If several such views were added, each one is updated; if none were, the call does
            // nothing.
            if (key is InnerPortChannelControlView) {
                key.updateSignal(networkType, signalLevel)
            }
        }
    }

    /**
     * The base configuration runs first; the attach step is skipped when no captor controller is
     * set yet or the component is not a captor component.
     */
    override fun controlComponentConfigure(component: IControlChannelComponent) {
        super.controlComponentConfigure(component)

        val controller = captorController ?: return

        if (component is ICaptorComponent) {
            component.attach(controller)
        }
    }

    override fun onScreenChange(isFullScreen: Boolean) {
        super.onScreenChange(isFullScreen)
        // The title bar is shown only in portrait, when not full screen.
        binding.titleBar.isVisible = !isFullScreen
    }

    /**
     * In full screen, the early return leaves the title bar hidden and skips the fade animation.
     * Any running animation is cleared before the new one starts, so the two do not overlap.
     */
    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation) {
        super.onVisibilityChanged(isVisible, anim)
        val player = videoPlayer ?: return
        if (player.isScreenFull()) {
            return
        }
        binding.titleBar.visibility = if (isVisible) VISIBLE else GONE

        binding.titleBar.clearAnimation()
        binding.titleBar.startAnimation(anim)
    }

    /**
     * Each call resets the timer text to a formatted zero and restarts the blink. When recording
     * stops, the status row is hidden and the blink is cleared.
     */
    override fun onScreenRecord(cameraIndex: Int, isRecording: Boolean) {
        super.onScreenRecord(cameraIndex, isRecording)

        binding.llRecordStatus.isVisible = isRecording
        binding.recordTime.text = 0L.formatTime()
        binding.iconRecord.clearAnimation()
        if (isRecording) {
            binding.iconRecord.startAnimation(recordWaitAnimation)
        }
    }

    override fun onScreenRecordFailed(cameraIndex: Int) {
        super.onScreenRecordFailed(cameraIndex)

        binding.iconRecord.clearAnimation()
        binding.llRecordStatus.isVisible = false
    }

    /**
     * The first duration update stops the blink, so the icon blinks only while it waits for the
     * first duration; after that the time shows with a steady icon.
     */
    override fun onScreenRecordDurationUpdate(cameraIndex: Int, duration: Long) {
        super.onScreenRecordDurationUpdate(cameraIndex, duration)

        binding.iconRecord.clearAnimation()
        binding.recordTime.text = duration.formatTime()
    }

    /**
     * This method and the other captor callbacks up to setSupportAEC only pass the call on to
     * components that implement ICaptorComponentController; none of them calls super or changes
     * this view.
     */
    override fun onTalkbackStart() {
        controlComponents.forEach {
            val key = it.key
            if (key is ICaptorComponentController) {
                key.onTalkbackStart()
            }
        }
    }

    override fun onTalkbackEnd() {
        controlComponents.forEach {
            val key = it.key
            if (key is ICaptorComponentController) {
                key.onTalkbackEnd()
            }
        }
    }

    override fun onSupportVideoChat() {
        controlComponents.forEach {
            val key = it.key
            if (key is ICaptorComponentController) {
                key.onSupportVideoChat()
            }
        }
    }

    override fun onStartVideoCapture() {
        controlComponents.forEach {
            val key = it.key
            if (key is ICaptorComponentController) {
                key.onStartVideoCapture()
            }
        }
    }

    override fun onStopVideoCapture() {
        controlComponents.forEach {
            val key = it.key
            if (key is ICaptorComponentController) {
                key.onStopVideoCapture()
            }
        }
    }

    override fun onStartAudioCapture() {
        controlComponents.forEach {
            val key = it.key
            if (key is ICaptorComponentController) {
                key.onStartAudioCapture()
            }
        }
    }

    override fun onStopAudioCapture() {
        controlComponents.forEach {
            val key = it.key
            if (key is ICaptorComponentController) {
                key.onStopAudioCapture()
            }
        }
    }

    override fun onVideoCaptureError(code: Int, message: String) {
        controlComponents.forEach {
            val key = it.key
            if (key is ICaptorComponentController) {
                key.onVideoCaptureError(code, message)
            }
        }
    }

    override fun setSupportAEC(isSupport: Boolean) {
        controlComponents.forEach {
            val key = it.key
            if (key is ICaptorComponentController) {
                key.setSupportAEC(isSupport)
            }
        }
    }

    /**
     * The spinner is hidden once a frame is on screen; the error panel is left as it is.
     */
    override fun onFirstFrameRendered(cameraIndex: Int) {
        super.onFirstFrameRendered(cameraIndex)
        onHideLoading()
    }

    /**
     * The visibility check means repeated calls neither reload the loading image nor change
     * anything else. Showing the spinner also hides the error panel and the play button, so only
     * one state is on screen. The log line is written at error level on every call.
     */
    override fun onShowLoading(cameraIndex: Int) {
        super.onShowLoading(cameraIndex)
        LogUtils.e(" onShowLoading binding.loadingContent.isVisible = ${binding.loadingContent.isVisible} ")
        if (!binding.loadingContent.isVisible) {
            binding.loading.load(R.mipmap.icon_camera_player_loading)
            binding.loadingContent.visibility = VISIBLE
            binding.llError.visibility = GONE
            binding.btnPlay.visibility = GONE
        }
    }

    /**
     * Only the spinner is hidden; the error panel and the play button keep their state.
     */
    override fun onHideLoading(cameraIndex: Int) {
        super.onHideLoading(cameraIndex)
        LogUtils.e(" onHideLoading ")
        if (binding.loadingContent.isVisible) {
            binding.loadingContent.visibility = GONE
        }
    }

    /**
     * Each progress tick means playback is running, so the spinner, the play button and the error
     * panel are all cleared.
     */
    override fun onPlaybackProgress(cameraIndex: Int, curTime: Long, startTime: Long) {
        super.onPlaybackProgress(cameraIndex, curTime, startTime)
        onHideLoading(cameraIndex)
        binding.btnPlay.visibility = GONE
        binding.llError.visibility = GONE
    }

    /**
     * The spinner and the play button are always hidden first; the exception type then sets up the
     * error panel. Types not listed in the branches below leave the panel as it was.
     */
    override fun onError(e: PlayerException) {
        super.onError(e)
        LogUtils.e("onError type ${e.type}",e)
        onHideLoading()
        binding.btnPlay.visibility = GONE

        // With no player, null == true gives false, so isLive is false and the back-play branches
        // below show the panel.
        val isLive = videoPlayer?.isLive() == true

        when (e) {
            is BackPlayNoServiceException -> {
                // Back-play errors show the panel only when the player is not live; in live view
                // it stays hidden and only the exception's message text is set.
                binding.llError.visibility = if (isLive) GONE else VISIBLE
                binding.errorIcon.visibility = VISIBLE
                binding.errorIcon.load(R.mipmap.ic_no_data_play_back)
                binding.btnError.visibility = GONE
                binding.errorText.text = e.message
            }

            is BackPlayNoDataException, is BackPlayNoServiceFileException -> {
                binding.llError.visibility = if (isLive) GONE else VISIBLE
                binding.errorIcon.visibility = VISIBLE
                binding.errorIcon.load(R.mipmap.ic_no_data_play_back)
                binding.btnError.visibility = GONE
                binding.errorText.text = e.message
            }

            is BackPlayNotFindRecord4List -> {
                // This case shows text only, with no icon.
                binding.llError.visibility = if (isLive) GONE else VISIBLE
                binding.errorIcon.visibility = GONE
                binding.btnError.visibility = GONE
                binding.errorText.text = e.message
            }

            is BackPlayNoSDCardException -> {
                binding.llError.visibility = if (isLive) GONE else VISIBLE
                binding.errorIcon.visibility = VISIBLE
                binding.errorIcon.load(R.mipmap.ic_no_tf_play_back)
                binding.btnError.visibility = GONE
                binding.errorText.text = e.message
            }

            is DeviceOfflineException -> {
                // Unlike the back-play errors, this panel is shown in live view too.
                binding.llError.visibility = VISIBLE
                binding.errorIcon.visibility = VISIBLE
                binding.errorIcon.load(R.mipmap.ic_main_no_device)
                binding.btnError.isVisible = true
                binding.btnError.setText(R.string.device_offline_change_network)
                binding.errorText.setText(R.string.device_offline_tip)

                // Setting this listener replaces the previous one. The device id is read at click
                // time; if the player or the id is null, the click does nothing.
                binding.btnError.setOnClickListener {
                    val did = videoPlayer?.deviceId() ?: return@setOnClickListener
                    ARouter.getInstance()
                        .build("/web/main")
                        .withString("url", UrlCommon.createOfflineUrl(did))
                        .navigation()
                }
            }

            is DeviceCloseException -> {
                binding.llError.visibility = VISIBLE
                binding.errorIcon.visibility = VISIBLE
                binding.errorIcon.load(R.mipmap.ic_video_load_error)
                binding.btnError.isVisible = true
                binding.btnError.setText(R.string.device_turn_on)
                binding.errorText.setText(R.string.device_close)

                binding.btnError.setOnClickListener {
                    onOpenDeviceListener?.invoke()
                }
            }

            is ControlVideoNoPlayException -> {
                // Only a toast is shown; the error panel keeps its earlier state.
                ToastUtils.showShort(R.string.video_no_play)
            }
        }
    }

    override fun onUpdateConnectStatus(status: Status) {
        super.onUpdateConnectStatus(status)
        // SUCCESS and media cloud are ignored here; the spinner is then cleared by the first frame
        // or by progress callbacks.
        if (status != Status.SUCCESS && !isMediaCloud()) {
            // The lambda below captures this value, so the button uses the render type as it was
            // when the status arrived, not when it is clicked.
            val renderType = videoPlayer?.currentMediaRenderType()
            when (status) {
                Status.FAILED,
                Status.DISCONNECTED_BY_DEVICE -> {
                    // When a cloud stream fails, the panel is not shown and the spinner state is
                    // left unchanged.
                    if (renderType == MediaRenderType.CLOUD) {
                        return
                    }
                    onHideLoading()
                    binding.llError.isVisible = true
                    binding.errorIcon.isVisible = true
                    binding.errorIcon.load(R.mipmap.ic_video_load_error)
                    binding.btnError.isVisible = true
                    binding.errorText.setText(R.string.video_load_error)
                    binding.btnError.setOnClickListener {
                        // LIVE and CARD both reconnect. For any other type, including null, the
                        // button stays visible but does nothing.
                        when (renderType) {
                            MediaRenderType.LIVE -> {
                                videoPlayer?.connect()
                            }

                            MediaRenderType.CARD -> {
                                videoPlayer?.connect()
                            }

                            else -> {
                            }
                        }
                    }
                }

                else -> {
                    // Every other non-success status counts as still connecting and shows the
                    // spinner.
                    onShowLoading()
                }
            }
        }
    }

    /**
     * Each call replaces the click callback. onShowLoading, onPlaybackProgress and onError hide
     * the button again.
     */
    fun showReplayBottom(callback: () -> Unit) {
        binding.btnPlay.visibility = VISIBLE
        binding.btnPlay.setOnClickListener {
            callback.invoke()
        }
    }
}
