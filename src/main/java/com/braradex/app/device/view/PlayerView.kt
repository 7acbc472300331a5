/*
 * Plays one device's video in one of three modes: live stream, cloud recording or card recording,
 * each with its own media source and render built once by initMedia. The playMode value picks
 * which source and render the other calls act on. The start and stop pairs attach a render to the
 * video container and switch its source on or off, so only one mode plays at a time. Connection
 * status, first-frame and timestamp callbacks drive the loading, error, thumbnail and play-button
 * overlays and are forwarded to the public observer properties. Recording, screenshots, speed,
 * mute and resolution all go through the render or source of the current mode.
 */
package com.braradex.app.device.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.util.Consumer
import coil.load
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.LayoutPlayerViewBinding
import com.braradex.app.device.utils.formatTime
import com.braradex.core.ui.view.scheduletimeruler.simpleDateFormat3
import com.braradex.core.ui.widget.videoplayer.textureview.ZoomableTextureView
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.render.DeviceScreenRecord
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.media.source.impl.local.DeviceStorageMediaSource
import com.brirolin.core.universal.instructions.BasicInstruction
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlin.math.sqrt
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A frame layout that inflates the player layout and places render views into its videoPlayer
 * container. Nothing plays until initMedia has created the sources and renders, because every
 * later call reaches them through nullable fields and silently does nothing while they are null.
 */
class PlayerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0
) : FrameLayout(context, attributeSet, styleAttr) {

    /**
     * Invoked by startLive, startCard and startCloud only when the mode really switches from
     * stopped to started, not on repeated start calls.
     */
    var onPlayModelActiveChange: (() -> Unit)? = null

    /**
     * 0: live
     * 1: cloud
     * 2: TF Card
     */
    var playMode = 0
        set(value) {
            // Setting the mode does not stop or start anything; callers must follow it with
            // onResume or the matching start call, or the old mode keeps playing while getters and
            // actions already look at the new one.
            field = value
            LogUtils.e("change playMode $value")
        }

    private val binding: LayoutPlayerViewBinding

    private var zoomableTextureView: ZoomableTextureView? = null

    /**
     * Set once the live render shows its first frame and cleared on each startLive; a SUCCESS
     * connection status hides the loading overlay only when this is true.
     */
    private val liveRendered = AtomicBoolean(false)
    /**
     * Each enabled flag tracks whether the render of its mode is attached and playing;
     * compareAndSet on it makes the start and stop calls idempotent.
     */
    private val liveEnabled = AtomicBoolean(false)
    private val storageEnabled = AtomicBoolean(false)
    private val cloudEnabled = AtomicBoolean(false)

    /**
     * Reports the producing state of the current mode's source, not whether its render is
     * attached; returns false before initMedia or for an unknown mode.
     */
    fun isPlaying(): Boolean {
        return when (playMode) {
            0 -> {
                liveMediaSource?.isProducingEnabled() ?: false
            }

            1 -> {
                cloudStorageMediaSource?.isProducingEnabled() ?: false
            }

            2 -> {
                storageMediaSource?.isProducingEnabled() ?: false
            }

            else -> {
                false
            }
        }
    }

    /**
     * Mirrors the last connection status: true only while it is SUCCESS.
     */
    private val connected = AtomicBoolean(false)

    /**
     * Blinking recording dot: with repeatCount 16 the 200 ms fade runs 17 times, about 3.4
     * seconds, unless a duration update clears it sooner.
     */
    private val alphaAnimation by lazy {
        AlphaAnimation(0f, 1f).also { animation ->
            animation.interpolator = AccelerateInterpolator()
            animation.duration = 200
            animation.repeatMode = Animation.RESTART
            animation.repeatCount = 16
        }
    }

    var onRetryingClickListener: (() -> Unit)? = null
    var onFpsChange: ((Int) -> Unit)? = null
    /**
     * Default target for recordings and screenshots: the DCIM folder on external storage.
     */
    private var albumPath = "${Environment.getExternalStorageDirectory()}${File.separator}${Environment.DIRECTORY_DCIM}"

    private var liveMediaSource: DeviceLiveMediaSource? = null
    private var storageMediaSource: DeviceStorageMediaSource? = null
    private var cloudStorageMediaSource: CloudStorageMediaSource? = null

    /**
     * Last recording length in milliseconds reported by the active render's record observer;
     * screenRecord drops clips below 1500 ms based on it.
     */
    private var recordDuration = 0L
    /**
     * Remembered mute state per mode, passed to mute when the mode starts again so a restart keeps
     * the user's choice.
     */
    var lastLiveAudioMute: Boolean = true
    private var lastCardAudioMute = false
    private var lastCloudAudioMute = false

    var isScreenRecording = false
        private set

    private var basicInstruction: BasicInstruction? = null
    private var deviceId: String? = null
    private var liveMediaRender: DeviceMediaRender? = null
    private var cloudStorageMediaRender: DeviceMediaRender? = null
    private var storageMediaRender: DeviceMediaRender? = null

    var onSingleTipClickListener: (() -> Unit)? = null

    /**
     * Checked with == true, so null counts as a closed device and suppresses the live error hiding
     * and loading overlay.
     */
    var isDeviceOpen: Boolean? = true

    var onStorageReceiveNextPart: ((Long) -> Unit)? = null

    var onStorageTimeUpdate: ((Long) -> Unit)? = null

    var observeConnectStatus: Consumer<ConnectStatus>? = null

    var observeDeviceConnectSuccess: ((DeviceFacade) -> Unit)? = null
    var observeDeviceLose: (() -> Unit)? = null

    var observeBackFirstFrameRendered: (() -> Unit)? = null

    var onCloudStorageTimeUpdate: ((Long) -> Unit)? = null

    var deviceFacade: DeviceFacade? = null
        private set

    /**
     * True from a cloud data-source change until its obtain completes; while set, a cloud render
     * completion is not reported as clip end.
     */
    private val cloudStorageObtaining = AtomicBoolean(false)

    var cloudStorageObtainStatusObserver: CloudStorageObtainStatusObserver? = null

    interface CloudStorageObtainStatusObserver {
        fun onStart(startTime: Long, endTime: Long)
        fun onError(time: Long, code: Int, message: String)
        fun onComplete(startTime: Long)
    }

    /**
     * Gate for timestamp reports: cleared on each new seek and set by prepareHandler one second
     * after a storage render start or a cloud obtain success, so early timestamps of a fresh
     * segment are ignored.
     */
    protected var isPrepared = false
    /**
     * Any message handled here marks playback prepared; the callback returns true so the message
     * counts as consumed.
     */
    protected val prepareHandler = Handler(Looper.getMainLooper()) { _ ->
        isPrepared = true
        true
    }
    /**
     * Start time of the last playback request; duplicate requests with the same non-zero start are
     * dropped, and only later timestamps are reported.
     */
    private var currentBackVideoStart = 0L
    var observeLiveFirstFrameRendered: ((DeviceFacade) -> Unit)? = null

    // Setter forms of the callback properties above, as the play screens call them. The JVM names
    // differ from the property setters so both can live side by side.
    @JvmName("setObserveLiveFirstFrameRenderedBy")
    fun setObserveLiveFirstFrameRendered(observer: (DeviceFacade) -> Unit) { observeLiveFirstFrameRendered = observer }

    @JvmName("setObserveDeviceLoseBy")
    fun setObserveDeviceLose(observer: () -> Unit) { observeDeviceLose = observer }

    @JvmName("setObserveDeviceConnectSuccessBy")
    fun setObserveDeviceConnectSuccess(observer: (DeviceFacade) -> Unit) { observeDeviceConnectSuccess = observer }

    @JvmName("setObserveBackFirstFrameRenderedBy")
    fun setObserveBackFirstFrameRendered(observer: () -> Unit) { observeBackFirstFrameRendered = observer }

    @JvmName("setObserveConnectStatusBy")
    fun setObserveConnectStatus(observer: Consumer<ConnectStatus>) { observeConnectStatus = observer }

    @JvmName("setOnStorageReceiveNextPartBy")
    fun setOnStorageReceiveNextPart(listener: (Long) -> Unit) { onStorageReceiveNextPart = listener }

    @JvmName("setOnStorageTimeUpdateBy")
    fun setOnStorageTimeUpdate(listener: (Long) -> Unit) { onStorageTimeUpdate = listener }

    @JvmName("setOnCloudStorageTimeUpdateBy")
    fun setOnCloudStorageTimeUpdate(listener: (Long) -> Unit) { onCloudStorageTimeUpdate = listener }

    @JvmName("setOnPlayModelActiveChangeBy")
    fun setOnPlayModelActiveChange(listener: () -> Unit) { onPlayModelActiveChange = listener }

    @JvmName("setOnFpsChangeBy")
    fun setOnFpsChange(listener: (Int) -> Unit) { onFpsChange = listener }

    @JvmName("setOnRetryingClickListenerBy")
    fun setOnRetryingClickListener(listener: () -> Unit) { onRetryingClickListener = listener }

    @JvmName("setOnSingleTipClickListenerBy")
    fun setOnSingleTipClickListener(listener: () -> Unit) { onSingleTipClickListener = listener }

    @JvmName("setCloudStorageObtainStatusObserverBy")
    fun setCloudStorageObtainStatusObserver(observer: CloudStorageObtainStatusObserver) { cloudStorageObtainStatusObserver = observer }

    @JvmName("setLastLiveAudioMuteBy")
    fun setLastLiveAudioMute(mute: Boolean) { lastLiveAudioMute = mute }

    @JvmName("setDeviceOpenBy")
    fun setDeviceOpen(open: Boolean?) { isDeviceOpen = open }

    /**
     * preTime and frameNum form the rate window for live frames, reset when the first live frame
     * renders.
     */
    private var preTime = 0L
    private var frameNum = 0L
    private val liveFrameRateTimestamp = AtomicLong(0L)
    /**
     * Runs for every live frame: hides the thumbnail without animation and sums the frame data
     * sizes. Once more than 3000 ms have passed it reports the sum divided by the elapsed
     * milliseconds, e.g. 600000 bytes over 3000 ms gives 200, then starts a new window.
     */
    private val onReceiveLiveVideoFrame = Consumer<MediaFrame> {
        hideThumbnail(false)
        frameNum += it.data.data.size
        val timeMillis = System.currentTimeMillis()
        if (timeMillis - preTime > 3 * 1000) {
            val frameRate = (frameNum * 1f / (timeMillis - preTime)).toInt()
            frameNum = 0
            preTime = timeMillis
            onFpsChange?.invoke(frameRate)
        }
    }

    private val onReceiveStorageVideoFrame = Consumer<MediaFrame> {
    }
    private val onReceiveCloudVideoFrame = Consumer<MediaFrame> {
    }

    /**
     * Cache of live resolutions filled by the first successful query; later queries return it
     * without asking the device.
     */
    private val resolutionList = arrayListOf<LiveResolutions>()

    init {
        binding = LayoutPlayerViewBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

    }

    /**
     * Connection status handler registered on the facade by initMedia; it hops to the UI thread
     * because it changes views, forwards the status before acting on it, and only touches overlays
     * in live mode.
     */
    private val _observeConnectStatus = Consumer<ConnectStatus> { status ->
        ThreadUtils.runOnUiThread {
            observeConnectStatus?.accept(status)
            connected.set(status.status == Status.SUCCESS)
            when (status.status) {
                // Failed or device-side disconnects replace the loading overlay with the live
                // error screen.
                Status.FAILED, Status.DISCONNECTED_BY_DEVICE -> {
                    if (playMode == 0) {
                        hideLoading()
                        selfShowError()
                    }
                }

                // Loading is hidden only if a live frame was already rendered; otherwise the
                // first-frame callback hides it later.
                Status.SUCCESS -> {
                    if (true == liveRendered.get()) {
                        hideLoading()
                    }
                    if (isDeviceOpen == true && playMode == 0) {
                        hideError()
                    }
                    deviceFacade?.let {
                        observeDeviceConnectSuccess?.invoke(it)
                    }
                }

                else -> {
                    if (isDeviceOpen == true && playMode == 0) {
                        LogUtils.e("_observeConnectStatus showLoading ${status.status}")
                        showLoading()
                    }
                }
            }

        }
    }

    /**
     * Shows the live load-error screen; its retry button uses onRetryingClickListener if set,
     * otherwise it stops all modes, reconnects the facade and restarts the current mode through
     * onResume.
     */
    private fun selfShowError() {
        if (playMode != 0) return
        binding.errorIcon.setImageResource(R.mipmap.ic_video_load_error)
        binding.errorText.setText(R.string.video_load_error)
        binding.btnError.setText(R.string.car_local_error_retry)
        binding.btnError.setOnClickListener {

            if (onRetryingClickListener != null) {
                onRetryingClickListener?.invoke()
            } else {
                onPause()
                showLoading()
                deviceFacade?.connect()
                onResume()
            }

        }
        showError()
    }

    fun hideError() {
        binding.llError.visibility = GONE
    }

    /**
     * Loading and error are mutually exclusive: showError hides loading and showLoading hides the
     * error.
     */
    fun showError() {
        hideLoading()
        binding.llError.visibility = View.VISIBLE
        LogUtils.e(">>>>>>>>>>> showError <<<<<<<<<<<")
    }

    /**
     * 初始化所有的对象
     */
    fun initMedia(deviceFacade: DeviceFacade): DeviceFacade {
        // Must run once before any start or play call; it stores the facade, registers the
        // connection observer and builds all three source-render pairs. The same facade is
        // returned.
        LogUtils.e("==========initMedia============")
        deviceId = deviceFacade.deviceId
        deviceFacade.observeConnectStatus(_observeConnectStatus)
        this.deviceFacade = deviceFacade
        basicInstruction = BasicInstruction(deviceFacade)

        liveMediaSource = DeviceLiveMediaSource(deviceFacade).apply {
            observeFirstFrameReceived {
                LogUtils.e(">>>>  DeviceLiveMediaSource observeFirstFrameRendered  <<<<")
            }

            onFpsChange = {
                hideLoading()
                hideError()
            }

        }
        // Only the live render view is kept in zoomableTextureView; the card and cloud views are
        // created inline and not exposed. A single tap on any of them goes to
        // onSingleTipClickListener.
        val view = ZoomableTextureView(context).also { zoomableTextureView = it }.setOnSingleTipClickListener {
            onSingleTipClickListener?.invoke()
        }
        liveMediaRender = DeviceMediaRender(context, liveMediaSource!!, view).apply {
            // The live first frame restarts the rate window, marks the stream as rendered and
            // removes the thumbnail and loading overlays before telling the caller.
            observeFirstFrameRendered {
                LogUtils.e(">>>>  live observeFirstFrameRendered  <<<<")
                frameNum = 0L
                preTime = System.currentTimeMillis()
                hideThumbnail()
                liveRendered.set(true)
                hideLoading()
                observeLiveFirstFrameRendered?.invoke(deviceFacade)
            }
            renderStatusObserver = object : DeviceMediaRender.RenderStatusObserver {
                override fun onStart() {
                    LogUtils.e("[liveMediaRender] start.")
                }

                override fun onComplete() {
                    LogUtils.e("[liveMediaRender] complete.")
                }

            }
            // The three record observers are alike: start shows the record bar at zero, each
            // duration update stops the blinking dot and stores the length that screenRecord
            // checks.
            screenRecord().recordStatusObserver = object : DeviceScreenRecord.RecordStatusObserver {
                override fun onStart() {
                    recordDuration = 0
                    binding.llRecordStatus.visibility = VISIBLE
                    binding.recordTime.text = 0L.formatTime()
                }

                override fun onDurationUpdate(duration: Long) {
                    binding.iconRecord.clearAnimation()
                    recordDuration = duration
                    binding.recordTime.text = duration.formatTime()
                }

                override fun onComplete(success: Boolean, path: String) {

                }
            }
        }

        // Card source: a next-part notice is logged and passed on through
        // onStorageReceiveNextPart.
        storageMediaSource = DeviceStorageMediaSource(deviceFacade).apply {
            onReceiveNextPart = Consumer<Long> {
                LogUtils.e("onReceiveNextPart >>>>> $it")
                onStorageReceiveNextPart?.invoke(it)
            }
            observeVideoFrame(onReceiveStorageVideoFrame)
        }
        storageMediaRender = DeviceMediaRender(context, storageMediaSource!!, ZoomableTextureView(context).setOnSingleTipClickListener {
            onSingleTipClickListener?.invoke()
        }).apply {
            observeFirstFrameRendered {
                LogUtils.e(">>>>  sdcard observeFirstFrameRendered  <<<<")
                hideThumbnail()
                hideLoading()
                hideError()
                observeBackFirstFrameRendered?.invoke()
            }
            // A storage render start re-arms the one-second prepare timer, replacing any pending
            // one, so timestamps count only after playback settles.
            renderStatusObserver = object : DeviceMediaRender.RenderStatusObserver {
                override fun onStart() {
                    prepareHandler.removeCallbacksAndMessages(null)
                    prepareHandler.sendMessageDelayed(prepareHandler.obtainMessage(0), 1000)
                    LogUtils.e("[storageMediaRender] start.")
                }

                override fun onComplete() {
                    LogUtils.e("[storageMediaRender] complete.")
                }

            }

            screenRecord().recordStatusObserver = object : DeviceScreenRecord.RecordStatusObserver {
                override fun onStart() {
                    binding.llRecordStatus.visibility = VISIBLE
                    recordDuration = 0
                    binding.recordTime.text = 0L.formatTime()
                }

                override fun onDurationUpdate(duration: Long) {
                    binding.iconRecord.clearAnimation()
                    recordDuration = duration
                    binding.recordTime.text = duration.formatTime()
                }

                override fun onComplete(success: Boolean, path: String) {

                }
            }
        }
        LogUtils.e("storageMediaRender", storageMediaRender)
        // Every card timestamp clears the play button and overlays; it is passed on only when
        // prepared and later than the requested start, e.g. start 12000 drops 12000 and reports
        // 12040.
        storageMediaRender?.onTimestampUpdate = Consumer<Long> {
            LogUtils.e("sdcard onTimestampUpd,ate $it, isPrepared = $isPrepared")
            LogUtils.e("sdcard onTimestampUpd,ate $it, currentBackVideoStart = $currentBackVideoStart")
            hidePlayButton()
            hideLoading()
            hideError()
            hideThumbnail(false)
            if (isPrepared) {
                if (it > currentBackVideoStart) {
                    LogUtils.e("time", "it:$it")

                    onStorageTimeUpdate?.invoke(it)
                }
            }
        }

        // The cloud source reports obtain progress to _obtainCloudStatusObserver, which holds the
        // start and end times of the current clip.
        cloudStorageMediaSource =
            CloudStorageMediaSource(context, deviceFacade.deviceId).apply {
                setObtainStatusObserver(_obtainCloudStatusObserver)
                observeVideoFrame(onReceiveCloudVideoFrame)
            }
        cloudStorageMediaRender = DeviceMediaRender(context, cloudStorageMediaSource!!, ZoomableTextureView(context).setOnSingleTipClickListener {
            onSingleTipClickListener?.invoke()
        }).apply {
            observeFirstFrameRendered {
                LogUtils.e(">>>>  cloud observeFirstFrameRendered  <<<<")
                hideThumbnail()
                hideLoading()
                hideError()
                observeBackFirstFrameRendered?.invoke()
            }
            renderStatusObserver = object : DeviceMediaRender.RenderStatusObserver {
                override fun onStart() {}
                // End of a cloud clip is reported with the clip start time, but only when no new
                // data source is being obtained, so a completion caused by switching clips is not
                // taken as clip end.
                override fun onComplete() {
                    if (!cloudStorageObtaining.get()) {
                        LogUtils.e("播放完成了，片段开始时间:: ${simpleDateFormat3.format(_obtainCloudStatusObserver.startTime)}")
                        cloudStorageObtainStatusObserver?.onComplete(_obtainCloudStatusObserver.startTime)
                    }
                }
            }


            screenRecord().recordStatusObserver = object : DeviceScreenRecord.RecordStatusObserver {
                override fun onStart() {
                    binding.llRecordStatus.visibility = VISIBLE
                    recordDuration = 0
                    binding.recordTime.text = 0L.formatTime()
                }

                override fun onDurationUpdate(duration: Long) {
                    binding.iconRecord.clearAnimation()
                    recordDuration = duration
                    binding.recordTime.text = duration.formatTime()
                }

                override fun onComplete(success: Boolean, path: String) {

                }
            }
        }
        // Cloud timestamps are filtered like card ones and passed to onCloudStorageTimeUpdate.
        cloudStorageMediaRender?.onTimestampUpdate = Consumer<Long> { timestamp ->
            hidePlayButton()
            hideLoading()
            hideError()
            hideThumbnail(false)
            if (isPrepared) {
                if (timestamp > currentBackVideoStart) {
                    onCloudStorageTimeUpdate?.invoke(timestamp)
                }
            }
        }




        return deviceFacade
    }

    /**
     * Size and layout changes resize only the render of the mode that is currently enabled.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        resize()
        LogUtils.e("onSizeChanged >>> $oldw -> $w")
    }

    fun connect() {
        deviceFacade?.connect()
    }

    /**
     * Picks the render by playMode and its enabled flag; with nothing enabled, no render is
     * resized.
     */
    fun resize() {
        if (playMode == 0 && liveEnabled.get()) {
            liveMediaRender?.resize()
        } else if (playMode == 2 && storageEnabled.get()) {
            storageMediaRender?.resize()
        } else if (playMode == 1 && cloudEnabled.get()) {
            cloudStorageMediaRender?.resize()
        }
    }

    /**
     * The first call since the last stop resets the rendered flag, shows loading and the
     * thumbnail, restores the remembered mute, attaches the live view centred, enables the source
     * and plays; later calls only log.
     */
    fun startLive() {
        hidePlayButton()
        if (liveEnabled.compareAndSet(false, true)) {
            liveRendered.set(false)
            showLoading()
            showThumbnail()
            LogUtils.e("======== startLive ========== $liveMediaRender")
            liveMediaRender?.mute(lastLiveAudioMute)
            liveMediaRender?.attach(binding.videoPlayer, createCenterLayoutParams())

            liveMediaSource?.enableProduce(true)
            liveMediaRender?.play(true)

            liveMediaSource?.observeVideoFrame(onReceiveLiveVideoFrame)
            resize()
            onPlayModelActiveChange?.invoke()
        } else {
            LogUtils.e("======== started Live ==========")
        }
    }

    /**
     * Reverses startLive only when live was enabled; the thumbnail is shown again to cover the
     * detached view.
     */
    fun stopLive() {
        if (liveEnabled.compareAndSet(true, false)) {
            LogUtils.e("======== stopLive ==========")
            showThumbnail()
            liveMediaSource?.unObserveAudioFrame(onReceiveLiveVideoFrame)

            liveMediaSource?.enableProduce(false)
            liveMediaRender?.play(false)
            liveMediaRender?.mute(false)
            liveMediaRender?.detach()
        }
    }

    /**
     * Returns the active render's muted flag, true if that render is missing, and false when the
     * current mode is not enabled.
     */
    fun isMute(): Boolean {
        return if (playMode == 0 && liveEnabled.get()) {
            liveMediaRender?.muted ?: true
        } else if (playMode == 2 && storageEnabled.get()) {
            storageMediaRender?.muted ?: true
        } else if (playMode == 1 && cloudEnabled.get()) {
            cloudStorageMediaRender?.muted ?: true
        } else {
            false
        }
    }

    /**
     * The value goes straight to mute, so true mutes; it is also stored for the mode so the next
     * start restores it.
     */
    fun switchAudio(enable: Boolean) {
        when (playMode) {
            0 -> {
                liveMediaRender?.mute(enable)
                lastLiveAudioMute = enable
            }

            1 -> {
                cloudStorageMediaRender?.mute(enable)
                lastCloudAudioMute = enable
            }

            2 -> {
                storageMediaRender?.mute(enable)
                lastCardAudioMute = enable
            }
        }
    }

    /**
     * Card and cloud starts attach with the view's own layout params, play the render, restore the
     * mode's mute state and enable the source, once per stop.
     */
    fun startCard() {
        hidePlayButton()
        if (storageEnabled.compareAndSet(false, true)) {
            showThumbnail()
            LogUtils.e("======== startCard ==========")
            storageMediaRender?.attach(binding.videoPlayer, layoutParams)
            storageMediaRender?.play(true)
            storageMediaRender?.mute(lastCardAudioMute)
            storageMediaSource?.enableProduce(true)
            onPlayModelActiveChange?.invoke()
        } else {
            LogUtils.e("======== started Card ==========")
        }
    }

    fun stopCard() {
        if (storageEnabled.compareAndSet(true, false)) {
            LogUtils.e("======== stopCard ==========")
            showThumbnail()
            storageMediaSource?.enableProduce(false)
            storageMediaRender?.play(false)
            storageMediaRender?.mute(false)
            storageMediaRender?.detach()
        }
    }


    fun startCloud() {
        hidePlayButton()
        if (cloudEnabled.compareAndSet(false, true)) {
            showThumbnail()
            LogUtils.e("======== startCloud ==========")
            cloudStorageMediaRender?.attach(binding.videoPlayer, layoutParams)
            cloudStorageMediaRender?.play(true)
            cloudStorageMediaRender?.mute(lastCloudAudioMute)
            cloudStorageMediaSource?.enableProduce(true)
            onPlayModelActiveChange?.invoke()
        } else {
            LogUtils.e("======== started Cloud ==========")
        }
    }

    fun stopCloud() {
        if (cloudEnabled.compareAndSet(true, false)) {
            LogUtils.e("======== stopCloud ==========")
            showThumbnail()
            cloudStorageMediaSource?.enableProduce(false)
            cloudStorageMediaRender?.play(false)
            cloudStorageMediaRender?.mute(false)
            cloudStorageMediaRender?.detach()
        }
    }

    /**
     * Speed only applies to card or cloud playback that is enabled; in live mode the call does
     * nothing.
     */
    fun setSpeed(speed: Speed) {
        if (playMode == 2 && storageEnabled.get()) {
            storageMediaSource?.setSpeed(speed)
        } else if (playMode == 1 && cloudEnabled.get()) {
            cloudStorageMediaSource?.setSpeed(speed)
        }
    }

    /**
     * Works only in cloud mode and ignores a repeat of the current non-zero start. Order matters:
     * the prepare gate is closed and its timer cleared before the new source is set and seeked,
     * and the render is reset so old frames are dropped.
     */
    fun playCloudRecord(dataSource: CloudStorageMediaSource.DataSource, time: Long = 0) {
        if (playMode == 1) {
            if (currentBackVideoStart != 0L && currentBackVideoStart == time) {
                return
            }
            startCloud()
            hideError()
            showLoading()
            LogUtils.e("准备加载云回放片段，seek to ${simpleDateFormat3.format(time)}")
            currentBackVideoStart = time
            isPrepared = false
            prepareHandler.removeCallbacksAndMessages(null)
            cloudStorageMediaSource?.setDataSource(dataSource)

            cloudStorageMediaSource?.seek(time)
            cloudStorageMediaRender?.reset()
        }
    }

    /**
     * Cloud playback is paused and stays enabled, while card playback is stopped and detached;
     * loading is hidden in both cases.
     */
    fun pauseRecord() {
        hideLoading()
        when (playMode) {
            1 -> {
                cloudStorageMediaSource?.pause()
                cloudStorageMediaRender?.pause()
            }

            2 -> stopCard()
        }
    }

    /**
     * Card playback in mode 2 stops the other modes, then seeks to the start rounded down to whole
     * seconds, e.g. 12345 becomes 12000. Exceptions from these calls are swallowed.
     */
    fun playStorage(time: Long) {
        try {
            if (playMode == 2) {
                if (currentBackVideoStart != 0L && currentBackVideoStart == time) {
                    return
                }

                currentBackVideoStart = time / 1000 * 1000
                hideError()
                stopLive()
                stopCloud()
                startCard()
                showLoading()
                LogUtils.e("playStorage>>> start ${currentBackVideoStart}[${simpleDateFormat3.format(currentBackVideoStart)}]")
                isPrepared = false
                prepareHandler.removeCallbacksAndMessages(null)
                storageMediaSource?.seek(currentBackVideoStart)
                storageMediaRender?.reset()
            }
        } catch (e: Exception) {
        }
    }

    fun currentSpeed(): Speed? {
        return if (playMode == 1 && cloudEnabled.get()) {
            cloudStorageMediaSource?.currentSpeed()
        } else if (playMode == 2 && storageEnabled.get()) {
            storageMediaSource?.currentSpeed()
        } else {
            null
        }
    }


    /**
     * Stops the two other modes before starting the current one, so at most one render stays
     * attached.
     */
    fun onResume() {
        when (playMode) {
            0 -> {
                stopCard()
                stopCloud()
                startLive()
            }

            1 -> {
                stopLive()
                stopCard()
                startCloud()
            }

            2 -> {
                stopLive()
                stopCloud()
                startCard()
            }
        }
    }

    fun onPause() {
        stopLive()
        stopCard()
        stopCloud()
    }

    /**
     * Disconnects the facade and detaches the card and cloud frame consumers.
     */
    fun onDestroy() {
        deviceFacade?.disconnect()
        storageMediaSource?.unObserveVideoFrame(onReceiveStorageVideoFrame)
        cloudStorageMediaSource?.unObserveVideoFrame(onReceiveCloudVideoFrame)
    }

    fun showRecordStatus() {
        binding.llRecordStatus.visibility = VISIBLE
        binding.iconRecord.startAnimation(alphaAnimation)
        binding.recordTime.text = 0L.formatTime()
    }

    fun hideRecordStatus() {
        binding.llRecordStatus.visibility = GONE
        binding.recordTime.text = 0L.formatTime()
    }

    /**
     * A zero label or button text keeps the current text, but a zero icon hides the icon. The
     * button click handler is always replaced, so a null listener leaves a button that does
     * nothing. Returns this for chaining.
     */
    fun setError(
        @DrawableRes errIcon: Int = 0, @StringRes errLabel: Int = 0, @StringRes btnTxtResId: Int = 0, hideButton: Boolean = false, clickListener: (() -> Unit)? = null
    ): PlayerView {
        if (errIcon != 0) {
            binding.errorIcon.setImageResource(errIcon)
        }
        binding.errorIcon.visibility = if (errIcon != 0) VISIBLE else GONE
        if (errLabel != 0) {
            LogUtils.e("err message ${context.getString(errLabel)}")
            binding.errorText.setText(errLabel)
        }
        binding.btnError.visibility = if (hideButton) GONE else VISIBLE
        if (btnTxtResId != 0) {
            binding.btnError.setText(btnTxtResId)
        }
        binding.btnError.setOnClickListener {
            clickListener?.invoke()
        }
        return this
    }

    /**
     * Only live mode with live enabled queries the device; other cases resume with an empty list.
     * On success the list is rebuilt as WQHD plus the device entries and reversed, e.g. A, B gives
     * B, A, WQHD. An empty result is not cached, so the next call asks again. The cached list
     * instance itself is returned.
     */
    suspend fun querySupportedResolutions(): List<LiveResolutions> {
        return suspendCancellableCoroutine { continuation ->
            if (playMode == 0) {
                if (liveEnabled.get()) {
                    if (resolutionList.isEmpty()) {
                        liveMediaSource?.querySupportedResolutions {
                            if (it.success) {
                                resolutionList.clear()
                                if (!it.data.isNullOrEmpty()) {
                                    resolutionList.add(LiveResolutions("WQHD", 1))
                                    resolutionList.addAll(it.data!! as MutableList<LiveResolutions>)
                                    resolutionList.reverse()
                                }
                                continuation.resume(resolutionList)
                            } else {
                                continuation.resume(arrayListOf())
                            }
                        }
                    } else {
                        continuation.resume(resolutionList)
                    }
                } else {
                    continuation.resume(arrayListOf())
                }
            } else {
                continuation.resume(arrayListOf())
            }
        }
    }

    /**
     * Resolution changes and queries apply only while live mode is enabled; otherwise switching
     * does nothing and the current value is null.
     */
    fun switchVideoResolution(resolution: Int) {
        LogUtils.e("switchVideoResolution", "resolution:$resolution")
        if (playMode == 0 && liveEnabled.get()) {
            liveMediaSource?.switchVideoResolution(resolution)
        }
    }

    fun currentVideoResolution(): Int? {
        return if (playMode == 0 && liveEnabled.get()) {
            liveMediaSource?.currentVideoResolution()
        } else {
            null
        }
    }

    fun getZoomableTextureView(): ZoomableTextureView? {
        return zoomableTextureView
    }

    fun getThumbnailImageView(): ImageView {
        return binding.playShot
    }

    private fun createCenterLayoutParams(): LayoutParams {
        val layoutParams: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER
        return layoutParams
    }

    private fun showThumbnail() {
        if (binding.playShot.visibility != View.VISIBLE) {
            LogUtils.e("<<< showThumbnail >>>")
            binding.playShot.visibility = View.VISIBLE
        }

    }

    /**
     * Posted to the UI thread because frame and timestamp callbacks call it; it does nothing when
     * the thumbnail is already hidden.
     */
    private fun hideThumbnail(anim: Boolean = true) {
        ThreadUtils.runOnUiThread {
            if (binding.playShot.visibility != View.VISIBLE) return@runOnUiThread
            LogUtils.e("<<< hideThumbnail >>>")
            binding.playShot.visibility = View.GONE
        }
    }

    /**
     * Loads the loading image with Coil each time the overlay is shown.
     */
    fun showLoading() {
        hideError()
        LogUtils.e(">>>>>>>>>>> showLoading <<<<<<<<<<<<")
        binding.loading.load(R.mipmap.icon_camera_player_loading)
        binding.loadingContent.visibility = View.VISIBLE
    }

    fun hideLoading() {
        binding.loadingContent.visibility = View.GONE
        LogUtils.e(">>>>>>>>>>> hideLoading <<<<<<<<<<<<")
    }

    fun isConnected() = connected.get()

    fun withDeviceFacade(block: DeviceFacade.() -> Unit) {
        deviceFacade?.run(block)
    }

    fun withLiveMediaRender(block: DeviceMediaRender.() -> Unit) {
        liveMediaRender?.run(block)
    }

    /**
     * Toggles recording on the current mode's render. Callback codes: 0 with the start result; 1
     * with the save result; 2 with false when the clip ran under 1500 ms, in which case the file
     * is deleted. The finish callback switches to the UI thread before hiding the bar and
     * reporting.
     */
    fun screenRecord(callback: (record: Int, Boolean) -> Unit) {
        val mediaRender = when (playMode) {
            0 -> liveMediaRender
            1 -> cloudStorageMediaRender
            2 -> storageMediaRender
            else -> null
        } ?: return

        if (mediaRender.screenRecord().isStarted) {
            val tempPath = File(albumPath, "MV-${System.currentTimeMillis()}.mp4")
            mediaRender.screenRecord().finish(tempPath.absolutePath) { success ->
                isScreenRecording = false
                if (recordDuration < 1500L) {
                    FileUtils.delete(tempPath)
                }
                ThreadUtils.runOnUiThread {
                    hideRecordStatus()

                    if (recordDuration < 1500L) {
                        callback.invoke(2, false)
                    } else {
                        callback.invoke(1, success)
                    }
                }
            }
        } else {
            if (mediaRender.screenRecord().start()) {
                isScreenRecording = true
                recordDuration = 0L
                showRecordStatus()
                callback.invoke(0, true)
            } else {
                isScreenRecording = false
                callback.invoke(0, false)
            }
        }
    }

    /**
     * Posts the automatic stop for startScreenRecord; cleared on every start and stop so only one
     * timer is pending.
     */
    private val screenRecordStopHandler = Handler(Looper.getMainLooper())
    private var screenRecordFolder: String? = null
    private var screenRecordCallback: ((Boolean) -> Unit)? = null

    /**
     * Starts recording the render of the current play mode. The clip goes into the folder
     * [filePath] under a timestamped name when [stopScreenRecord] is called, or by itself after
     * [maxTime] ms; [callback] then gets whether the clip was saved (off the main thread). A start
     * that fails reports false at once; a call while recording does nothing.
     */
    fun startScreenRecord(maxTime: Long, filePath: String, callback: (Boolean) -> Unit) {
        // Without a render for the mode the callback gets false at once.
        val mediaRender = when (playMode) {
            0 -> liveMediaRender
            1 -> cloudStorageMediaRender
            2 -> storageMediaRender
            else -> null
        }
        if (mediaRender == null) {
            callback.invoke(false)
            return
        }
        if (mediaRender.screenRecord().isStarted) return
        if (!mediaRender.screenRecord().start()) {
            isScreenRecording = false
            callback.invoke(false)
            return
        }
        isScreenRecording = true
        recordDuration = 0L
        screenRecordFolder = filePath
        screenRecordCallback = callback
        showRecordStatus()
        // The timer replaces any earlier one, so maxTime counts from this start.
        screenRecordStopHandler.removeCallbacksAndMessages(null)
        screenRecordStopHandler.postDelayed({ stopScreenRecord() }, maxTime)
    }

    /** Finishes a recording begun by [startScreenRecord]; does nothing when none is running. */
    fun stopScreenRecord() {
        screenRecordStopHandler.removeCallbacksAndMessages(null)
        val mediaRender = when (playMode) {
            0 -> liveMediaRender
            1 -> cloudStorageMediaRender
            2 -> storageMediaRender
            else -> null
        } ?: return
        if (!mediaRender.screenRecord().isStarted) return
        // The callback is taken and cleared before finishing, so a later stop, manual or timed,
        // cannot report the same recording twice.
        val callback = screenRecordCallback
        screenRecordCallback = null
        // With no folder stored it falls back to albumPath; the folder is created if needed.
        val folder = File(screenRecordFolder ?: albumPath)
        folder.mkdirs()
        val file = File(folder, "MV-${System.currentTimeMillis()}.mp4")
        mediaRender.screenRecord().finish(file.absolutePath) { success ->
            isScreenRecording = false
            ThreadUtils.runOnUiThread { hideRecordStatus() }
            callback?.invoke(success)
        }
    }

    /**
     * Saves a frame of the current render as a JPEG in path and adds it to the media store. It
     * crops the centre to 16:9 and scales to about 8 million pixels: height is sqrt(4500000) =
     * 2121 and width 2121 * 16 / 9 = 3770. Without a render or a bitmap, the callback is not
     * called.
     */
    fun screenshot(path: String = albumPath, callback: ((File) -> Unit)) {
        val mediaRender = when (playMode) {
            0 -> liveMediaRender
            1 -> cloudStorageMediaRender
            2 -> storageMediaRender
            else -> null
        } ?: return
        val bitmap = mediaRender.screenshot()
        if (bitmap != null) {
            val height = sqrt(8000000 * 9.0 / 16).toInt()
            val width = height * 16 / 9
            // A wider frame is cropped at the sides, e.g. 2560x1080 keeps 1920 columns from left
            // 320; a taller one at top and bottom, e.g. 1920x1200 keeps rows 60 to 1140.
            val cropRegion = if (bitmap.width.toFloat() / bitmap.height > 16f / 9) {
                val width1 = (bitmap.height * (16f / 9)).toInt()
                val left = (bitmap.width - width1) / 2
                Rect(left, 0, width1 + left, bitmap.height)
            } else {
                val height1 = (bitmap.width / (16f / 9)).toInt()
                val top = (bitmap.height - height1) / 2
                Rect(0, top, bitmap.width, height1 + top)
            }
            val croppedBitmap = Bitmap.createBitmap(bitmap, cropRegion.left, cropRegion.top, cropRegion.width(), cropRegion.height())

            val scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, width, height, true)
            File(path).mkdirs()
            val file = File(path, "IMG-${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use {
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            croppedBitmap.recycle()
            scaledBitmap.recycle()
            // 刷新相册图片
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
            callback.invoke(file)
        }
    }

    /**
     * Only a playing live stream yields a bitmap; other modes get null. If the render returns no
     * bitmap, the callback is not called.
     */
    fun screenshotThumbnail(callback: ((Bitmap?) -> Unit)) {
        if (playMode == 0 && isPlaying()) {
            liveMediaRender?.let { liveRender ->
                liveRender.screenshot()?.run {
                    callback.invoke(this)
                }
            }
        } else {
            callback.invoke(null)
        }
    }

    /**
     * Removing the listener as well keeps a hidden button from holding the last action.
     */
    fun hidePlayButton() {
        binding.btnPlay.visibility = GONE
        binding.btnPlay.setOnClickListener(null)
    }

    fun showPlayButton(action: (() -> Unit)? = null) {
        binding.btnPlay.visibility = View.VISIBLE
        binding.btnPlay.setOnClickListener { action?.invoke() }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            resize()
        }
    }

    fun getBasicInstruction(): BasicInstruction? {
        return basicInstruction
    }

    /**
     * Tracks the cloud clip being obtained: a data-source change marks obtaining and stores its
     * times, success marks the file found, reports its start and arms the prepare timer, and
     * completion ends obtaining. When no file was found, completion reports error -1 and clears
     * the times.
     */
    private val _obtainCloudStatusObserver = object : CloudStorageMediaSource.ObtainStatusObserver {

        internal var startTime = 0L
        internal var endTime = 0L
        internal val cloudStorageFileExits = AtomicBoolean(false)

        override fun onStart(time: Long) {
            LogUtils.e("========= cloud onStart ========= $time")
        }

        // Only the end time is cleared here; the found flag and obtaining state are left to
        // onComplete.
        override fun onError(time: Long, code: Int, message: String) {
            LogUtils.e("========= cloud onError ========= code = $code, message = $message")
            endTime = 0L
        }

        override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
            LogUtils.e("========= cloud onDataSourceChanged =========")
            cloudStorageObtaining.set(true)
            cloudStorageFileExits.set(false)
            startTime = dataSource.startTime ?: 0
            endTime = dataSource.endTime ?: 0
        }

        override fun onComplete() {
            LogUtils.e("========= cloud onComplete =========")
            cloudStorageObtaining.set(false)
            if (!cloudStorageFileExits.get()) {
                LogUtils.e("========= 没有找到云录像文件，跳过播放下一段 =========")
                cloudStorageObtainStatusObserver?.onError(startTime, -1, "no find file")
                startTime = 0
                endTime = 0
            }
        }

        override fun onSuccess(time: Long) {
            LogUtils.e("========= 找到云录像，开始时间： ========= ${simpleDateFormat3.format(time)}")
            cloudStorageFileExits.set(true)
            startTime = time
            cloudStorageObtainStatusObserver?.onStart(startTime, endTime)
            prepareHandler.removeCallbacksAndMessages(null)
            prepareHandler.sendMessageDelayed(prepareHandler.obtainMessage(0), 1000)
        }
    }

}
