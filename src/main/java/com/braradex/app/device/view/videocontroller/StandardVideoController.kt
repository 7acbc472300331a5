/*
 * Provides a gesture video controller that inflates its own overlay, showing or hiding a loading
 * view from connection status and first-frame events, and a blinking record indicator with elapsed
 * time. Components may be added before or after a captor controller is supplied:
 * setCaptorController attaches those already present and controlComponentConfigure attaches later
 * ones, so each captor-aware component ends up attached either way. Talkback, capture, AEC and
 * resolution events are relayed to the added components. setTitle only has an effect once
 * addDefaultControlComponent has created the title view.
 */
package com.braradex.app.device.view.videocontroller

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import coil.load

import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutStandardControllerBinding
import com.braradex.app.device.utils.formatTime
import com.braradex.app.device.view.videocontroller.component.InnerPortControlView
import com.braradex.app.device.view.videocontroller.component.TitleView
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorComponent
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorComponentController
import com.braradex.core.ui.widget.videoplayer.captor.ICaptorController
import com.braradex.core.ui.widget.videoplayer.controller.GestureVideoController
import com.braradex.core.ui.widget.videoplayer.controller.IControlComponent
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.impl.live.LiveResolutions

/**
 * Video controller showing loading and record state, forwarding captor events to its components.
 */
class StandardVideoController @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GestureVideoController(context, attrs, defStyleAttr), ICaptorComponentController {

    /**
     * Inflated in init with attachToParent true, so the layout's views become children of this
     * controller before any callback touches them.
     */
    private val binding:LayoutStandardControllerBinding

    /**
     * Set only by addDefaultControlComponent, so setTitle does nothing until then.
     */
    private var titleView: TitleView? = null
    /**
     * Stays null until setCaptorController runs; while null, newly configured components are not
     * attached.
     */
    private var captorController: ICaptorController? = null

    init {
        isShowing = true
        binding = LayoutStandardControllerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Components added earlier are attached here; components added afterwards are handled in
     * controlComponentConfigure. A second call attaches the same components again to the new
     * controller.
     */
    fun setCaptorController(captorController: ICaptorController){
        this.captorController = captorController
        for ((component, _) in controlComponents) {
            if(component is ICaptorComponent)
                component.attach(captorController)
        }
    }

    override fun controlComponentConfigure(component: IControlComponent) {
        super.controlComponentConfigure(component)
        // Returning early leaves the component unattached for now; setCaptorController attaches it
        // later by walking controlComponents.
        val captorController = this.captorController?: return
        if(component is ICaptorComponent)
            component.attach(captorController)
    }

    /**
     * InnerPortControlView is added before TitleView. Calling this twice adds a second pair, and
     * titleView then refers to the newer title.
     */
    fun addDefaultControlComponent(title: String) {
        addControlComponent(InnerPortControlView(context))
        val view = TitleView(context)
        titleView = view
        view.setTitle(title)
        addControlComponent(view)
    }

    fun setTitle(title:String){
        titleView?.setTitle(title)
    }

    override fun onFirstFrameRendered(cameraIndex: Int) {
        super.onFirstFrameRendered(cameraIndex)
        // The loading overlay stays up from onShowLoading until the first frame is drawn or a
        // terminal connection status arrives.
        onHideLoading()
    }

    override fun onShowLoading(cameraIndex: Int) {
        super.onShowLoading(cameraIndex)
        LogUtils.e(" onShowLoading ")
        // Loading the animated resource again each time the overlay is shown restarts its image.
        binding.loading.load(R.mipmap.icon_camera_player_loading)
        binding.loadingContent.visibility = View.VISIBLE
    }

    override fun onHideLoading(cameraIndex: Int) {
        super.onHideLoading(cameraIndex)
        LogUtils.e(" onHideLoading ")
        binding.loading.load(R.mipmap.icon_camera_player_loading)
        binding.loadingContent.visibility = View.GONE
    }

    override fun onUpdateConnectStatus(status: Status) {
        super.onUpdateConnectStatus(status)
        LogUtils.e("onUpdateConnectStatus [${status}]")
        // SUCCESS, DISCONNECTED_BY_DEVICE and FAILED all hide the overlay; every other status, for
        // example one still in progress, shows it.
        when (status) {
            Status.SUCCESS -> {
                videoPlayer?.isRendered()
                onHideLoading()
            }
            Status.DISCONNECTED_BY_DEVICE -> {
                LogUtils.e("设备侧主动断开了连接，将在3秒后自动关闭页面")
                onHideLoading()
            }
            Status.FAILED -> {
                LogUtils.e("连接失败")
                onHideLoading()
            }
            else -> {
                onShowLoading()
            }
        }
    }

    /**
     * Fades from invisible to opaque over 600 ms, then reverses, repeating forever, so one full
     * blink takes 1200 ms; created once and reused for every recording.
     */
    private val recordWaitAnimation: AlphaAnimation by lazy {
        AlphaAnimation(0f, 1f).apply {
            duration = 600
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
    }

    override fun onScreenRecord(cameraIndex: Int, isRecording: Boolean) {
        super.onScreenRecord(cameraIndex, isRecording)
        binding.llRecordStatus.visibility = when (isRecording) {
            true -> VISIBLE
            else -> GONE
        }
        // The timer text resets to the formatted value of zero each time recording starts or
        // stops.
        binding.recordTime.text = 0L.formatTime()

        // Clearing first keeps a repeated start from stacking a second animation and stops the
        // blink when recording ends.
        binding.iconRecord.clearAnimation()
        if (isRecording){
            binding.iconRecord.startAnimation(recordWaitAnimation)
        }
    }

    /**
     * A failed recording hides the indicator and stops the blink, without resetting the time text.
     */
    override fun onScreenRecordFailed(cameraIndex: Int) {
        super.onScreenRecordFailed(cameraIndex)
        binding.iconRecord.clearAnimation()
        binding.llRecordStatus.visibility = GONE
    }

    override fun onScreenRecordDurationUpdate(cameraIndex: Int, duration: Long) {
        super.onScreenRecordDurationUpdate(cameraIndex, duration)
        // The first duration update stops the blink, so the icon blinks only while waiting for
        // recording time to begin counting.
        binding.iconRecord.clearAnimation()
        binding.recordTime.text = duration.formatTime()
    }

    override fun onTalkbackStart() {
        // Only components that also implement ICaptorComponentController receive talkback and
        // capture events; the other components are skipped. The relays below follow the same
        // pattern.
        for ((component, _) in controlComponents) {
            if(component is ICaptorComponentController)
                component.onTalkbackStart()
        }
    }

    override fun onTalkbackEnd() {
        for ((component, _) in controlComponents) {
            if(component is ICaptorComponentController)
                component.onTalkbackEnd()
        }
    }

    override fun onSupportVideoChat() {
        for ((component, _) in controlComponents) {
            if(component is ICaptorComponentController)
                component.onSupportVideoChat()
        }
    }

    override fun onStartVideoCapture() {
        for ((component, _) in controlComponents) {
            if(component is ICaptorComponentController)
                component.onStartVideoCapture()
        }
    }

    override fun onStopVideoCapture() {
        for ((component, _) in controlComponents) {
            if(component is ICaptorComponentController)
                component.onStopVideoCapture()
        }
    }

    override fun onStartAudioCapture() {
        for ((component, _) in controlComponents) {
            if(component is ICaptorComponentController)
                component.onStartAudioCapture()
        }
    }

    override fun onStopAudioCapture() {
        for ((component, _) in controlComponents) {
            if(component is ICaptorComponentController)
                component.onStopAudioCapture()
        }
    }

    override fun onVideoCaptureError(code: Int, message: String) {
        for ((component, _) in controlComponents) {
            if(component is ICaptorComponentController)
                component.onVideoCaptureError(code, message)
        }
    }

    override fun setSupportAEC(isSupport: Boolean) {
        for ((component, _) in controlComponents) {
            if(component is ICaptorComponentController)
                component.setSupportAEC(isSupport)
        }
    }

    override fun onUpdateLiveResolutions(cameraIndex: Int, resolutions: LiveResolutions) {
        // Unlike the other relays, this one applies no type check, so every added component
        // receives the resolutions for the given camera.
        for ((component, _) in controlComponents) {
            component.onUpdateLiveResolutions(cameraIndex, resolutions)
        }
    }
}
