/*
 * Connects a MediaSource's audio and video frames to a TextureView through an internal
 * MediaRender, and turns that render's callbacks into status, size and timestamp events for
 * callers. Frames go through videoFrameConsumer or audioFrameConsumer, then the optional filter,
 * then the play, attach and surface checks in renderVideo or renderAudio, and finally into
 * internalMediaRender. When the render reports a pixel size, the path runs reportFirstFrame, then
 * onPixelSizeChanged, then resize, then resizeInternal, then applySize, which fits the view to its
 * parent and the rotation. Start, end and reset events come back from the render and are posted to
 * the main looper, where they notify observers or re-attach the view.
 */
package com.brirolin.core.media.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.toEven
import com.brirolin.base.toolkit.functions.Observer
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.iot.core.data.statistics.Statistics
import com.brirolin.module.media.play.render.ForceSizeTextureView
import com.tg.app.camera.Camera
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AvSyncController
import com.tg.data.media.OnMediaScaleChangedListener

/**
 * Android 平台下的播放控制入口。
 *
 * 本类实现了对指定 TextureView 的渲染控制，同时也负责音频播放控制。
 */
class DeviceMediaRender(
        var context: Context,
        var mediaSource: MediaSource,
        private var textureView: TextureView
) {

    companion object {
        private const val TAG = "DeviceMediaRender_"

        @Deprecated("")
        private const val USE_RAPID_RENDER = false

        @Deprecated("")
        private const val DELAY_ON_RENDER_NOTIFY = 200L
    }

    /**
     * 渲染回调, 用于回调设备播放状态
     */
    interface RenderStatusObserver {
        /**
         * 解码开始
         */
        fun onStart()

        /**
         * 解码结束
         */
        fun onComplete()
    }

    /**
     * 视频帧过滤器，不满足条件的视频帧不进行渲染。
     */
    interface MediaFrameFilter {
        /**
         * Returning false drops the frame before renderVideo sees it.
         */
        fun accept(mediaFrame: MediaFrame?): Boolean
    }

    /**
     * 按摄像头序号过滤视频帧，只保留 subType 与指定序号一致的帧。
     */
    class MediaFrameFilterByCameraIndex(private val cameraIndex: Int) : MediaFrameFilter {
        override fun accept(mediaFrame: MediaFrame?): Boolean {
            // A null frame or null data gives null, which never equals an Int, so such frames are
            // rejected.
            return mediaFrame?.data?.subType == cameraIndex
        }
    }

    /**
     * 旋转角度：0/90/180/270
     */
    enum class Rotation {
        /**
         * setRotation maps each value to 0, 90, 180 or 270 degrees, and resizeInternal swaps width
         * and height for 90 and 270.
         */
        CW_0, CW_90, CW_180, CW_270
    }

    /**
     * 画面缩放模式：等比/拉伸
     */
    enum class ScaleMode {
        /** 等比缩放，完整显示画面 */
        RATIO,

        /** 填满视频显示区域 */
        FILL
    }

    // 内部渲染组件实现类
    private lateinit var internalMediaRender: MediaRender

    // 视频帧过滤器
    var videoFrameFilter: MediaFrameFilter? = null

    // 视频播放状态观察器
    var renderStatusObserver: RenderStatusObserver? = null

    // 用于状态回调的 Handler，主线程类型
    private val statusHandler: Handler = Handler(Looper.getMainLooper())

    // 视频播放状态：渲染开始 / 渲染结束
    var playing: Boolean = false
        private set

    // 当前视频静音
    var muted: Boolean = false
        private set

    // Timestamp: 当前视频帧的时间差
    var onVideoDelayUpdate: Consumer<Double>? = null

    // Timestamp: 当前视频帧的原始时间戳
    var onOriginalTimestampUpdate: Consumer<Long>? = null

    /**
     * Stores the flag and forwards it to the internal render, which is always created by init()
     * during construction.
     */
    var videoCapabilityEnable: Boolean = false
        set(value) {
            field = value
            internalMediaRender.videoCapabilityEnable = value
        }

    // Timestamp: 当前视频帧的时间戳
    var onTimestampUpdate: Consumer<Long>? = null

    // 暴露给业务层使用的监听器
    var surfaceTextureListener: TextureView.SurfaceTextureListener? = null

    /**
     * Called from onPixelSizeChanged with the new pixel width and height, only when the size
     * differs from the last one stored.
     */
    var onVideoSizeChanged: Consumer<Pair<Int, Int>>? = null

    /**
     * Set in onSurfaceTextureDestroyed and cleared in onSurfaceTextureAvailable; renderVideo drops
     * frames only when the view is unavailable and this flag is true.
     */
    private var surfaceDestroyed: Boolean = false

    /**
     * videoWidth and videoHeight hold the last pixel size handled; detach and reset zero them so
     * the next reported size counts as a change again.
     */
    private var videoWidth: Int = 0

    private var videoHeight: Int = 0

    // 第一帧画面显示
    private var firstFrameObserver: Observer? = null

    /**
     * 视频的旋转角度
     */
    private var rotationDegrees: Int = 0

    /**
     * 上次渲染视频帧的 MediaCodec Handle
     */
    private var lastMediaCodec: Int = 0

    /**
     * 视频尺寸的缩放模式
     */
    private var scaleMode: ScaleMode = ScaleMode.RATIO

    /**
     * Set by an end frame and cleared by the next normal frame; onRenderEnd treats a render-loop
     * end as playback end when this is true.
     */
    private var receiveVideoEnd: Boolean = false

    /**
     * 构造一个设备渲染管理器
     *
     * @param context
     * @param mediaSource
     */
    constructor(
            context: Context,
            mediaSource: MediaSource
    ) : this(
            context, mediaSource, ForceSizeTextureView(context)
    )

    @Deprecated(
            level = DeprecationLevel.WARNING,
            message = "Use 'mute(Boolean)' instead."
    )
    /**
     * Records the old flag, then mutes with the inverse, so enable=true unmutes.
     */
    fun enableAudioRender(enable: Boolean) {
        logInfo("[enableAudioRender] ${enable} (Deprecated)")

        audioRenderEnabled = enable

        mute(!enable)
    }

    @Deprecated(
            level = DeprecationLevel.WARNING,
            message = "Use 'play(Boolean)' instead."
    )
    /**
     * Records the old flag, then delegates to play(enable), which also subscribes or unsubscribes
     * video frames.
     */
    fun enableVideoRender(enable: Boolean) {
        logInfo("[enableVideoRender] ${enable} (Deprecated)")

        videoRenderEnabled = enable

        play(enable)
    }

    /**
     * 将内部的 TextureView 绑定到指定父容器上
     *
     * @param parentView 父容器
     * @param layoutParams 父容器下正式布局参数, 约束内部 TextureView 大小
     */
    fun attach(
            parentView: ViewGroup,
            layoutParams: ViewGroup.LayoutParams
    ) {
        logInfo("[attach] parent: $parentView")

        // A view can have only one parent, so callers must detach first; restartSurfaceTexture
        // removes the view itself before calling attach.
        if (textureView.parent != null) {
            throw IllegalStateException(
                    "textureView already attached before."
            )
        }

        parentView.addView(textureView, layoutParams)

        logInfo("[attach]   |__ Done.")
    }

    /**
     * [MediaRender] 内部循环渲染结束的回调
     */
    private fun onRenderEnd() {
        val playType = mediaSource.playType()

        logInfo("[onRenderEnd] receiveVideoEnd: $receiveVideoEnd, playType: $playType")

        // For any other play type without an end frame, a render-loop end is ignored and playing
        // stays true.
        if (receiveVideoEnd || playType == 2 || playType == 3) {
            // 收到结束帧，或播放类型为 2/3 时，循环渲染结束即视为播放结束
        } else {
            return
        }

        // Because playing is cleared just after, onComplete is posted once per start, matching the
        // single onStart posted in onRenderStart.
        if (playing) {
            statusHandler.post { notifyComplete() }
        }

        playing = false
    }

    /**
     * 从父容器上脱离内部的 TextureView
     *
     * <p>注意: 从父容器上移除后, 内部的窗口尺寸会重置;</p>
     */
    fun detach() {
        logInfo("[detach] parent: ${textureView.parent}")

        // Zeroing the size makes the next pixel-size report trigger resize and the first-frame
        // callback again.
        videoWidth = 0

        videoHeight = 0

        val parent = textureView.parent

        // When the view is not attached, this only clears the stored size.
        if (parent is ViewGroup) {
            parent.removeView(
                    textureView
            )

            logInfo("[detach]   |__ Done.")
        }
    }

    /**
     * 设定设备音频是否需要开启.
     */
    var audioEnabled: Boolean = true
        private set

    /**
     * 设定设备音频是否需要开启.
     * @param enable 是否启用
     */
    fun enableAudio(enable: Boolean) {
        TGLog.i(TAG, "[enableAudio] audioEnabled $enable")
        audioEnabled = enable
        internalMediaRender.enableAudio(audioEnabled)
        // Applies the flag twice, once through enableAudio and once through
        // enableAudioRenderInternal, so both internal audio switches follow this value.
        applyAudioEnable(audioEnabled)
    }

    /**
     * 重启 SurfaceTexture
     *
     * 重置播放器后, 将 TextureView 从父容器移除并重新绑定
     */
    private fun restartSurfaceTexture() {
        logInfo("[restartSurfaceTexture] ")

        // Resets the player and restores the previous play state before the view is moved.
        reset()

        val parent = textureView.parent

        if (parent is ViewGroup) {
            // Keeps the current layout params so the view comes back with the size last set by
            // applySize.
            val layoutParams = textureView.layoutParams

            parent.removeView(
                    textureView
            )

            // Removing and re-adding the view runs it through the destroyed and available
            // callbacks of the listener, so the internal render gets a surface again; an
            // unattached view is only reset.
            attach(
                    parent, layoutParams
            )
        }
    }

    /**
     * Private Builder: 创建 SurfaceTextureListener
     *
     * @return SurfaceTextureListener
     */
    private fun createSurfaceTextureListener(): TextureView.SurfaceTextureListener {
        return object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
            ) {
                logInfo("[onSurfaceTextureAvailable] ${width} x ${height}, surface = $surface")

                // Cleared before forwarding so that frames arriving after this point are no longer
                // dropped for a destroyed surface.
                surfaceDestroyed = false

                // 内部渲染组件实现类接收 SurfaceTexture 可用回调
                internalMediaRender.onSurfaceTextureAvailable(
                        textureView, surface, width, height
                )

                // 回调调用方注册的渲染可用接口
                surfaceTextureListener?.onSurfaceTextureAvailable(
                        surface, width, height
                )
            }

            override fun onSurfaceTextureDestroyed(
                    surface: SurfaceTexture
            ): Boolean {
                logInfo("[onSurfaceTextureDestroyed] surface = $surface")

                // The internal render is told first, then the flag is set, then the caller's
                // listener is notified.
                internalMediaRender.onSurfaceTextureDestroyed(
                        surface
                )

                surfaceDestroyed = true

                surfaceTextureListener?.onSurfaceTextureDestroyed(surface)

                // Returning false tells TextureView not to release the SurfaceTexture itself,
                // which leaves release to the code holding it.
                return false
            }

            override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
            ) {
                // Size changes are only forwarded; the view size is driven by resize, not by this
                // callback.
                logInfo("[onSurfaceTextureSizeChanged] ${width} x ${height}, surface = $surface")

                surfaceTextureListener?.onSurfaceTextureSizeChanged(
                        surface, width, height
                )
            }

            override fun onSurfaceTextureUpdated(
                    surface: SurfaceTexture
            ) {
                surfaceTextureListener?.onSurfaceTextureUpdated(surface)
            }
        }
    }

    /**
     * 是否开启设备音频输出
     * @param audioMute 是否静音
     */
    fun mute(audioMute: Boolean) {
        logInfo("[mute] ${audioMute}")
        muted = audioMute
        internalMediaRender.mute(audioMute)
    }

    /**
     * 观察 第一帧 已渲染, 主线程回调
     *
     * @param onFirstFrameRendered 设置监听回调
     */
    fun observeFirstFrameRendered(onFirstFrameRendered: Observer) {
        logInfo("[observeFirstFrameRendered] $onFirstFrameRendered")
        // Only one observer is held, and a new call replaces the old one; it fires on the main
        // looper after every distinct pixel size, not only the first.
        firstFrameObserver = onFirstFrameRendered
    }

    /**
     * 暂停当前视频渲染
     */
    fun pause() {
        internalMediaRender.pause()
    }

    /**
     * Gates renderVideo and renderAudio; reset saves it and restores it.
     */
    var playEnable: Boolean = true
        private set

    /**
     * 设置播放状态
     * @param enable 是否播放
     */
    fun play(enable: Boolean) {
        logInfo("[play] $enable")

        playEnable = enable

        if (enable) {
            // Subscribing and unsubscribing the same consumer instance lets the source match it on
            // removal.
            mediaSource.observeVideoFrame(videoFrameConsumer)
        } else {
            mediaSource.unObserveVideoFrame(videoFrameConsumer)
        }

        internalMediaRender.play(enable)
        // The audio render switch follows the play flag, not audioEnabled.
        applyAudioEnable(enable)
    }

    /**
     * 重置当前播放组件, 清空当前状态
     */
    fun reset() {
        videoWidth = 0
        videoHeight = 0
        logInfo("[reset] ...")
        // The play state is saved first because play(false) overwrites playEnable.
        val shouldResumePlay = playEnable
        logInfo("[reset]  |__ shouldResumePlay = $shouldResumePlay")
        // Unsubscribing before the internal reset keeps new frames from being pushed while the
        // render resets; play(shouldResumePlay) then subscribes again if playback was on.
        play(false)
        internalMediaRender.reset()
        play(shouldResumePlay)
        logInfo("[reset]  |__ Done.")
    }

    /**
     * 播放器重置回调
     */
    private fun onMediaPlayerReset() {
        logInfo("[onMediaPlayerReset]")
        // The restart touches the view hierarchy, so it runs on the main looper rather than on the
        // thread that delivered the reset.
        mainHandler.post { restartSurfaceTextureOnMain() }
    }

    /**
     * Uses the same main looper as statusHandler; it is used for the view restart and for
     * first-frame notifications.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 主线程重启
     */
    private fun restartSurfaceTextureOnMain() {
        restartSurfaceTexture()
    }

    /**
     * 使当前内置的 [TextureView] 重绘制
     *
     * <p>注意: 在当前层已通过 [attach] 绑定父容器才会绘制</p>
     */
    fun resize() {
        val parent: ViewParent? = textureView.parent

        if (parent is ViewGroup) {
            // Posting to the parent runs the resize on the UI thread after pending layout, so the
            // parent's measured size can be read.
            parent.post { resizeInternalWithLog() }
        } else {
            logInfo("[resize] Not attached.")
        }

    }

    fun resume() {
        internalMediaRender.resume()
    }

    fun screenRecord(): DeviceScreenRecord {
        return internalMediaRender.screenRecord()
    }

    /**
     * 对当前播放画面截图
     */
    fun screenshot(): Bitmap? {
        return internalMediaRender.screenshot(textureView)
    }

    /**
     * 音频输出通道
     */
    var audioOutputChannel: AudioMode = AudioMode.MODE_NORMAL
        set(value) {
            field = value
            internalMediaRender.audioOutputChannel = value
        }

    /**
     * 设置实现 AvSyncController 的类, 支持接入不同的音视频同步策略
     */
    fun setAvSyncController(avSyncControl: AvSyncController) {
        internalMediaRender.setAvSyncController(
                avSyncControl
        )
    }

    /**
     * 播放时的比例变化回调
     */
    fun setOnMediaScaleChangedListener(onMediaScaleChangedListener: OnMediaScaleChangedListener) {
        internalMediaRender.setOnMediaScaleChangedListener(onMediaScaleChangedListener)
    }

    private var recordScale = 1f

    /**
     * 设置录制的倍率
     */
    fun setRecordScale(scale: Float) {
        recordScale = scale
        internalMediaRender.setRecordScale(scale)
    }

    /**
     * 视频渲染是否启用（已废弃）
     */
    @Deprecated(
            level = DeprecationLevel.WARNING,
            message = "Use 'playEnable' instead"
    )
    var videoRenderEnabled: Boolean = true
        private set

    /**
     * 音频渲染是否启用（已废弃）
     */
    @Deprecated(
            level = DeprecationLevel.WARNING,
            message = "Use 'muted' instead"
    )
    var audioRenderEnabled: Boolean = true
        private set

    /**
     * A local copy of the speed; renderVideo compares it with the source's current speed on every
     * frame and pushes any change to the render.
     */
    private var speed = Speed.x1

    /**
     * 设置播放的速度
     *
     * @param speed
     */
    fun setSpeed(speed: Speed) {
        this.speed = speed
        internalMediaRender.setPlaySpeed(speed)
    }

    /**
     * 渲染组件涌入视频帧
     *
     * @param mediaFrame
     */
    private fun renderVideo(mediaFrame: MediaFrame) {
        // Frames are dropped while playback is off or the view is detached, so the render receives
        // nothing in those states.
        if (!playEnable) {
            return
        }

        if (textureView.parent == null) {
            return
        }

        // Speed marker frames only update the speed and are never rendered.
        val speedChangedFrame = mediaFrame.data.isSpeed

        if (speedChangedFrame) {
            logInfo("[renderVideo] speed-changed-frame.")
            setSpeed(mediaSource.currentSpeed())
            return
        }

        // End frames are only recorded, for onRenderEnd, and are not rendered.
        if (mediaFrame.data.isEnd) {
            receiveVideoEnd = true
            logInfo("[renderVideo] receive end-frame")
            return
        }

        if (receiveVideoEnd) {
            receiveVideoEnd = false
            logInfo("[renderVideo] new video frame arrived")
        }

        // Example: if the source switches from x1 to another speed without sending a marker frame,
        // the first normal frame still applies the new speed before it is rendered.
        if (mediaSource.currentSpeed() != speed) {
            logInfo("[renderVideo] update speed")
            setSpeed(mediaSource.currentSpeed())
        }

        val codec = mediaFrame.data.mediaCodec

        // Logs only when the codec handle changes from the last rendered frame.
        if (lastMediaCodec != codec) {
            logInfo("[renderVideo] codec = $codec")
        }

        // Frames with codec 0 are dropped and lastMediaCodec keeps its previous value.
        if (codec == 0) {
            return
        }

        lastMediaCodec = codec

        // 跳过无可用渲染目标的渲染流程
        if (!textureView.isAvailable) {
            if (surfaceDestroyed) {
                TGLog.d(TAG, "[${instanceAddress}][renderVideo] textureView not available")
                return
            }
        }

        internalMediaRender.addVideo(mediaFrame.data)
    }

    /**
     * 重新处理尺寸的内部执行方法
     */
    private fun resizeInternal() {
        logInfo("[resizeInternal] ...")

        // 未绑定父容器, 无法计算窗口
        if (textureView.parent == null) {
            logInfo("[resizeInternal] Not attached")
            return
        }

        val pW = internalMediaRender.getPixelWidth()

        val pH = internalMediaRender.getPixelHeight()

        // With no decoded size yet, nothing is changed; the next pixel-size report calls resize
        // again.
        if (pW > 0 && pH > 0) {
            // At 90 or 270 degrees the view is turned sideways, so the displayed width is the
            // pixel height; any other angle counts as not turned.
            val reversal = when (rotationDegrees) {
                0, 180 -> false
                90, 270 -> true
                else -> false
            }

            // Example: 1920x1080 pixels gives 1.777 unrotated and 1080/1920 = 0.5625 at 90
            // degrees, which is the ratio of what the viewer sees.
            val aspectRatio = (if (reversal) pH else pW).toFloat() / (if (reversal) pW else pH)

            val parentView: View = textureView.parent as View

            logInfo("[resizeInternal]  |__ pixel-size = $pW x $pH, reverse = $reversal")
            logInfo("[resizeInternal]  |__ aspectRatio = $aspectRatio")
            logInfo("[resizeInternal]  |__ parentView = $parentView")
            logInfo("[resizeInternal]  |__ scaleMode = $scaleMode")

            // 缩放计算和视频设置
            textureView.post {
                applySize(
                        parentView, aspectRatio, reversal
                )
            }
        } else {
            logInfo("[resizeInternal] Origin size not ready")
        }
    }

    private fun notifyComplete() {
        renderStatusObserver?.onComplete()
    }

    private fun notifyStart() {
        renderStatusObserver?.onStart()
    }

    /**
     * 内部 logInfo, 添加实例化标记
     *
     * @param message
     */
    private fun logInfo(message: String) {
        TGLog.i(TAG, "[${instanceAddress}]" + message)
    }

    /**
     * 内部 logError, 添加实例化标记
     *
     * @param message
     */
    private fun logError(message: String) {
        TGLog.e(TAG, "[${instanceAddress}]" + message)
    }

    /**
     * 通知首帧画面显示
     */
    private fun reportFirstFrame(pair: Pair<Int, Int>) {
        // The connect-to-first-frame time is added only when a start time exists for this device,
        // and the entry is then removed, so only the first size report after a connect carries it.
        val time = if (Camera.connectStartTimeMap.containsKey(mediaSource.deviceId)) {
            val time2 = System.currentTimeMillis() - Camera.connectStartTimeMap[mediaSource.deviceId]!!

            try {
                Camera.connectStartTimeMap.remove(mediaSource.deviceId)
            } catch (t: Throwable) {
                t.printStackTrace()
            }

            ", 连接出图，总耗时 $time2 毫秒"
        } else {
            ""
        }

        // A statistics event is queued on every size report from the render, with the size and any
        // connect time.
        Statistics
                .create("client_media_monitor", "首帧画面出现")
                .deviceId(mediaSource.deviceId)
                .ext("画面尺寸 ${pair.first} x ${pair.second}${time}")
                .enqueue()

        // Passes the size on, where a repeat of the last size is ignored.
        onPixelSizeChanged(pair.first, pair.second)
    }

    /**
     * 根据父容器尺寸和画面比例设置 TextureView 尺寸
     */
    private fun applySize(
            parentView: View,
            aspectRatio: Float,
            reversal: Boolean
    ) {
        // 父窗口尺寸
        var pW: Int = parentView.measuredWidth

        var pH: Int = parentView.measuredHeight

        logInfo("[resizeInternal]  |__ pW = $pW")
        logInfo("[resizeInternal]  |__ pH = $pH")

        // 等比模式下按画面比例计算
        if (scaleMode == ScaleMode.RATIO) {
            // 等比缩放计算
            val ratioHeight = (pW.toFloat() / aspectRatio).toInt()
            // Example for RATIO: a 1080x1920 parent with ratio 1.777 gives ratioHeight 607, which
            // is less than 1920, so the height shrinks to 607; a 1920x1080 parent with ratio 1.333
            // gives ratioHeight 1440, so the width becomes 1080*1.333 = 1440. FILL keeps the
            // parent size.
            if (pH > ratioHeight) {
                pH = ratioHeight
            } else {
                pW = (pH * aspectRatio).toInt()
            }
        }

        // 窗口尺寸规格为双数
        pW = toEven(pW)
        pH = toEven(pH)

        // TextureView 宽/高 適配
        val layoutParams = textureView.layoutParams

        // The sizes above are in screen orientation; the view is rotated about itself, so when
        // turned it needs width and height swapped. Example: 1920x1080 pixels at 90 degrees in a
        // 1080x1920 parent gives a 1920x1080 layout, which shows as 1080x1920.
        layoutParams.width = if (reversal) pH else pW

        layoutParams.height = if (reversal) pW else pH

        val p = textureView

        // ForceSizeTextureView also receives the size through its own setters; other TextureView
        // types only get layout params.
        if (p is ForceSizeTextureView) {
            p.setCustomWidth(
                    layoutParams.width
            )
            p.setCustomHeight(
                    layoutParams.height
            )

            logInfo("[resizeInternal]  |__ size configured : $pW x $pH")
        } else {
            logInfo("[resizeInternal]  |__ size-not-set")
        }

        // 内部维护一份准确尺寸
        internalMediaRender.setDisplaySize(
                layoutParams.width, layoutParams.height
        )

        // 无论 TextureView 的实现类是什么, 统一为 LayoutParam 设置一次窗口大小
        textureView.layoutParams = layoutParams
    }

    private fun applyAudioEnable(enable: Boolean) {
        logInfo("[enableAudioRenderInternal] $enable audioEnabled $audioEnabled")
        internalMediaRender.enableAudioRenderInternal(enable)
    }

    private val audioFrameConsumer: Consumer<MediaFrame> = Consumer {
        renderAudio(it)
    }

    private fun renderAudio(mediaFrame: MediaFrame) {
        // Audio follows the same play and attach gates as video, but has no filter and no end,
        // speed or codec handling.
        if (!playEnable) {
            return
        }

        if (textureView.parent == null) {
            return
        }

        internalMediaRender.addAudio(
                mediaFrame.data
        )
    }

    /**
     * 视频帧先经过过滤器，再进行渲染
     */
    private val videoFrameConsumer: Consumer<MediaFrame> = Consumer {
        filterVideoFrame(
                it
        )
    }

    private fun filterVideoFrame(frame: MediaFrame) {
        val filter: MediaFrameFilter? = videoFrameFilter
        // With no filter set, every frame goes on to renderVideo.
        if (filter != null) {
            val accept: Boolean = filter.accept(frame)
            if (!accept) {
                return
            }
        }
        renderVideo(frame)
    }

    /**
     * 当视频的像素比例变化时，这个方法会被调用
     */
    private fun onPixelSizeChanged(currentVideoWidth: Int, currentVideoHeight: Int) {
        // A repeat of the same size returns early, with no resize, no first-frame callback and no
        // size callback.
        if (videoWidth == currentVideoWidth && videoHeight == currentVideoHeight) {
            logInfo("[onPixelSizeChanged] already ${currentVideoWidth} x ${currentVideoHeight}")
            return
        }

        logInfo("[onPixelSizeChanged] ${currentVideoWidth} x ${currentVideoHeight}")

        videoWidth = currentVideoWidth
        videoHeight = currentVideoHeight

        // Resize runs before the callbacks, so observers are notified after the new layout has
        // been queued.
        resize()

        mainHandler.post { notifyFirstFrameRendered() }

        // 回调调用方视频尺寸改变
        onVideoSizeChanged?.accept(
                Pair(videoWidth, videoHeight)
        )
    }

    /**
     * Filled by init() and put into every log line, so lines from different instances can be told
     * apart.
     */
    private var instanceAddress = ""

    private fun notifyFirstFrameRendered() {
        firstFrameObserver?.onChanged()
    }

    /**
     * 设置画面旋转角度
     *
     * @param rotation 参照点 [Rotation]
     */
    fun setRotation(rotation: Rotation) {
        logInfo("[setRotation] ${rotation}")

        this.rotationDegrees = when (rotation) {
            Rotation.CW_0 -> 0
            Rotation.CW_90 -> 90
            Rotation.CW_180 -> 180
            Rotation.CW_270 -> 270
        }

        // The rotation is applied to the view around its pivot; resize then recomputes the layout,
        // since the width/height swap depends on this angle.
        textureView.rotation = this.rotationDegrees.toFloat()

        resize()
    }

    /**
     * 设置缩放模式
     */
    fun setScaleMode(mode: ScaleMode) {
        logInfo("[setScaleMode] $mode")

        // Only RATIO changes the computed size; FILL uses the parent's full measured size.
        scaleMode = mode

        resize()
    }

    /**
     * 仅仅用于渲染的初始化
     */
    private fun init() {
        // The address is set first so every later log line carries it.
        instanceAddress = com.brirolin.base.toolkit.address(
                this
        )

        logInfo("[init] ...")
        logInfo("[init]     |__ context: $context")
        logInfo("[init]     |__ mediaSource: $mediaSource")
        logInfo("[init]     |__ textureView: $textureView")
        logInfo("[init]     |__ rotation: $rotationDegrees")

        // Frames are subscribed as soon as the object is built, before any call to play.
        mediaSource.observeVideoFrame(videoFrameConsumer)
        mediaSource.observeAudioFrame(audioFrameConsumer)

        textureView.rotation = rotationDegrees.toFloat()

        // 将本类的 SurfaceTextureListener 设置给 TextureView
        textureView.surfaceTextureListener = createSurfaceTextureListener()

        // The render is created here, and every later call that goes through internalMediaRender
        // depends on this assignment.
        internalMediaRender = DeprecatedMediaRender(context, textureView)

        internalMediaRender.deviceId = mediaSource.deviceId

        internalMediaRender.playType = mediaSource.playType()

        // Size reports drive reportFirstFrame, then onPixelSizeChanged and the resize path.
        internalMediaRender.onVideoSizeChanged = Consumer { reportFirstFrame(it) }

        internalMediaRender.onPlayerRelativeTimestampUpdate = Consumer { notifyOriginalTimestamp(it) }

        internalMediaRender.onPlayerUtcTimestampUpdate = Consumer { notifyTimestampUpdate(it) }

        internalMediaRender.onPlayerDelayUpdate = Consumer { notifyVideoDelay(it) }

        // The start, end and reset events feed onRenderStart, onRenderEnd and the main-thread
        // surface restart.
        internalMediaRender.onPlayStart = Consumer { handlePlayStart(it) }

        internalMediaRender.onPlayEnd = Consumer { handlePlayEnd(it) }

        internalMediaRender.onPlayReset = Consumer { handlePlayerReset(it) }
    }

    private fun notifyOriginalTimestamp(
            timestamp: Long
    ) {
        onOriginalTimestampUpdate?.accept(
                timestamp
        )
    }

    private fun notifyTimestampUpdate(
            timestamp: Long
    ) {
        onTimestampUpdate?.accept(
                timestamp
        )
    }

    private fun notifyVideoDelay(
            delay: Double
    ) {
        onVideoDelayUpdate?.accept(
                delay.toDouble()
        )
    }

    /**
     * 开始播放
     */
    private fun handlePlayStart(event: Any?) {
        onRenderStart()
    }

    /**
     * 播放结束
     */
    private fun handlePlayEnd(event: Any?) {
        onRenderEnd()
    }

    /**
     * 播放器重置，重新初始化 SurfaceTexture
     */
    private fun handlePlayerReset(event: Any?) {
        onMediaPlayerReset()
    }

    /**
     * 执行内部 resize 实现
     */
    private fun resizeInternalWithLog() {
        logInfo("[resize] internal...")
        resizeInternal()
    }

    /**
     * 当编解码启动即开始渲染时接口调用，仅内部逻辑使用
     */
    fun onRenderStart() {
        logInfo("[onRenderStart]")

        // onStart and the statistics event fire only on a change from not playing to playing, so
        // repeated start events have no further effect.
        if (!playing) {
            statusHandler.post { notifyStart() }

            Statistics.create("client_media_player", "视频解码开始").enqueue()
        }

        playing = true
    }

    /**
     * This block comes after all property initializers, so the handlers, consumers and
     * instanceAddress already exist when init() uses them; placed earlier, the consumers would
     * still be null and instanceAddress would be reset to its empty default after init().
     */
    init {
        init()
    }
}
