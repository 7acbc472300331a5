/*
 * Keeps at most one renderer per media type (live, card, cloud), stored under the type's name, and
 * sends player, PTZ and render-change calls to the renderer that is current. Call order matters:
 * initDeviceFacade comes first, because createRender(type) requires the facade.
 * setVideoComponentController must run before any renderer is built, because the constructors read
 * the lateinit component. createRender(type) then builds and stores a renderer, and switch(type)
 * makes it current and schedules playback. The mute flag and the PTZ camera index are kept here so
 * they outlive a switch. While no renderer is current, calls do nothing or return fixed fallbacks.
 */
package com.braradex.core.ui.widget.channelplayer.render

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import android.view.TextureView

import androidx.core.util.Consumer

import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.widget.videoplayer.controller.IPtzInstruction
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.exception.PlayerException
import com.braradex.core.ui.widget.videoplayer.render.IMediaRenderChange
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PtzInstruction

/**
 * 多通道的渲染器代理
 * - 支持[MediaRenderType.LIVE]、[MediaRenderType.CARD]、[MediaRenderType.CLOUD]的通道管理
 * - 将多通道下的[BaseChannelMediaRender]的操作对外保持一致，
 * 也就是调用[IVideoPlayerControl]和[IPtzInstruction]的方法
 */
internal class ChannelMediaRenderDelegate(private val context: Context) : IVideoPlayerControl,
    IMediaRenderChange, IPtzInstruction {
    /**
     * 当前渲染的媒体类型
     */
    private var curRenderType: MediaRenderType = MediaRenderType.NONE

    /**
     * 当前渲染的渲染器
     */
    private var curRender: BaseChannelMediaRender? = null

    /**
     * 通道数渲染器容器
     */
    private val renders = ArrayMap<String, BaseChannelMediaRender>()

    /**
     * 通道数
     */
    private var channelCount = 0

    /**
     * [DeviceFacade]，设备通讯入口
     */
    private var facade: DeviceFacade? = null

    /**
     * 视频组件控制器
     */
    private lateinit var component: IVideoComponentController

    /**
     * 监听视频的首画
     */
    var observeFirstFrameRendered: ((cameraIndex: Int) -> Unit)? = null

    /**
     * PTZ操作的索引
     */
    private var ptzCameraIndex: Int = 0

    /**
     * 前一个媒体静音状态
     */
    private var lastMute: Boolean = false

    /**
     * 渲染切换的时候延时进行播放
     */
    private val renderHandle = Handler(Looper.getMainLooper())

    /**
     * 初始化设备通讯
     * - 创建渲染器前需先调用
     */
    internal fun initDeviceFacade(facade: DeviceFacade, channelCount: Int) {
        // Each renderer receives this count in initDeviceMediaSource only when it is built, so
        // renderers built earlier keep the count they were given.
        this.channelCount = channelCount
        this.facade = facade
    }

    /**
     * This reaches only the current renderer, so until switch() has set one, the texture view is
     * ignored.
     */
    fun createRender(cameraIndex: Int, textureView: TextureView? = null) {
        curRender?.createRender(cameraIndex, textureView)
    }

    /**
     * 视频组件的控制器来进行控制loading，错误等组件UI的
     */
    internal fun setVideoComponentController(controller: IVideoComponentController) {
        // The create methods read component, so this must run before createRender(type), or the
        // lateinit access throws.
        this.component = controller
        // Passes on any PTZ index set before the controller existed, so the controller matches
        // earlier setPtzCameraIndex calls.
        controller.setPtzCameraIndex(ptzCameraIndex)
    }

    /**
     * PTZ calls reach the renderer only if it also implements IPtzInstruction; otherwise they are
     * dropped without notice.
     */
    override fun turnTo(index: Int?, coordinate: Coordinate?) {
        (curRender as? IPtzInstruction)?.turnTo(index, coordinate)
    }

    override fun turnTo(x: Float, y: Float) {
        // Runs the interface's default body first, then forwards the point to the renderer.
        super.turnTo(x, y)
        (curRender as? IPtzInstruction)?.turnTo(x, y)
    }

    /**
     * 主动移动
     */
    override fun move(cmd: PtzInstruction.Direction, cameraIndex: Int) {
        (curRender as? IPtzInstruction)?.move(cmd, cameraIndex)
    }

    /**
     * 查询当前坐标信息
     */
    override fun ptzCurrent(callback: Consumer<Resp<PtzInstruction.PtzPosition>>) {
        (curRender as? IPtzInstruction)?.ptzCurrent(callback)
    }

    override fun onUpdateConnectStatus(status: Status) {
        curRender?.onUpdateConnectStatus(status)
    }

    override fun isRendered(): Boolean {
        return curRender?.isRendered() ?: false
    }

    override fun play() {
        LogUtils.e("play lastMute = ${lastMute}")
        curRender?.apply {
            play()
            // Calls the renderer's mute, not this class's, so lastMute is left unchanged while the
            // last requested sound state is reapplied to camera index 0.
            mute(0, lastMute)
        }
    }

    override fun resume() {
        curRender?.resume()
    }

    override fun pause() {
        curRender?.pause()
    }

    override fun stop() {
        curRender?.stop()

    }

    override fun isPlaying(cameraIndex: Int): Boolean {
        return curRender?.isPlaying(cameraIndex) ?: false
    }

    override fun startScreenRecord(cameraIndex: Int) {
        curRender?.startScreenRecord(cameraIndex)
    }

    override fun stopScreenRecord(cameraIndex: Int) {
        curRender?.stopScreenRecord(cameraIndex)
    }

    override fun isScreenRecording(cameraIndex: Int): Boolean {
        // apply returns the same Boolean, so the log line does not change the result.
        return (curRender?.isScreenRecording(cameraIndex) ?: false).apply {
            LogUtils.e("isScreenRecording cameraIndex[${cameraIndex}] = $this ")
        }
    }

    /**
     * 截一张缩略的图片，没有就====》null
     */
    fun screenshotThumbnail(cameraIndex: Int, callback: (Bitmap?) -> Unit) {
        // With no current renderer, the callback is invoked with null at once, so the caller still
        // gets an answer.
        curRender?.screenshotThumbnail(cameraIndex, callback) ?: callback(null)
    }

    override fun screenshot(cameraIndex: Int) {
        curRender?.screenshot(cameraIndex)
    }

    override fun mute(cameraIndex: Int, mute: Boolean) {
        // This is recorded even when no renderer is current, so a later play() applies it.
        lastMute = mute
        LogUtils.e("play lastMute mute = ${lastMute}")
        curRender?.mute(cameraIndex, mute)
    }

    override fun isMute(cameraIndex: Int): Boolean {
        // With no renderer this reports muted, even if lastMute is false.
        return curRender?.isMute(cameraIndex) ?: true
    }

    override fun setSpeed(cameraIndex: Int, speed: Speed) {
        curRender?.setSpeed(cameraIndex, speed)
    }

    override fun currentSpeed(cameraIndex: Int): Speed {
        // Normal speed is the fallback when nothing is current.
        return curRender?.currentSpeed(cameraIndex) ?: Speed.x1
    }

    override fun setRecordDataSource(cameraIndex: Int, dataSource: CloudVideoIndex.Record) {
        curRender?.setRecordDataSource(cameraIndex, dataSource)
    }

    override fun setPtzCameraIndex(index: Int) {
        /**
         * 当前的渲染对象
         */
        curRender?.setPtzCameraIndex(index)

        //全生命周期的记录
        ptzCameraIndex = index

        /**
         * 视图组件控制对象
         */
        if (this::component.isInitialized) {
            // This is guarded because component is lateinit; the stored ptzCameraIndex lets
            // setVideoComponentController pass the value on later.
            component.setPtzCameraIndex(index)
        }
    }

    override fun resize() {
        curRender?.resize()
    }

    override fun seekTo(time: Long) {
        curRender?.seekTo(time)
    }

    override fun querySupportedResolutions(
        cameraIndex: Int,
        callback: Consumer<Resp<List<LiveResolutions>>>
    ) {
        curRender?.querySupportedResolutions(cameraIndex, callback)
    }

    override fun currentVideoResolution(cameraIndex: Int): Int {
        // -1 means no renderer is current.
        return curRender?.currentVideoResolution(cameraIndex) ?: -1
    }

    override fun switchVideoResolution(cameraIndex: Int, resolution: LiveResolutions) {
        return curRender?.switchVideoResolution(cameraIndex, resolution) ?: Unit
    }

    override fun queryCurrentVideoResolutions(cameraIndex: Int, callback: (LiveResolutions) -> Unit) {
        return curRender?.queryCurrentVideoResolutions(cameraIndex, callback) ?: Unit
    }

    /**
     * 根据类型创建渲染器，创建的时候进行数据源的创建即可
     */
    override fun createRender(type: MediaRenderType, action: ((BaseChannelMediaRender) -> Unit)?) {
        // This throws IllegalArgumentException with the message when initDeviceFacade has not run;
        // the facade!! in the create methods relies on this check.
        requireNotNull(facade) { "先调用[initDeviceFacade]" }
        // NONE and any other type fall through: nothing is built and action is not invoked.
        when (type) {
            MediaRenderType.LIVE -> createLiveRender(action)

            MediaRenderType.CARD -> createCardRender(action)

            MediaRenderType.CLOUD -> createCloudRender(action)

            else -> Unit
        }
    }

    override fun currentRender(): BaseChannelMediaRender? {
        return curRender
    }

    private fun createLiveRender(action: ((BaseChannelMediaRender) -> Unit)?) {
        // Each type is built only once, so a repeat call for the same type is ignored, along with
        // its action; the action runs before the renderer is stored.
        if (!renders.containsKey(MediaRenderType.LIVE.name)) {
            val render = ChannelLiveMediaRender(this.context, component)
            render.initDeviceMediaSource(facade!!, channelCount)
            // Renderers get the private forwarding lambda, not the current callback value, so
            // reassigning observeFirstFrameRendered later still reaches every renderer already
            // built.
            render.observeFirstFrameRendered = _observeFirstFrameRendered
            action?.invoke(render)
            renders[MediaRenderType.LIVE.name] = (render)
        }
    }

    /**
     * 创建云端视频渲染器
     */
    private fun createCloudRender(action: ((BaseChannelMediaRender) -> Unit)?) {
        // Same steps as the live case, keyed by CLOUD.
        if (!renders.containsKey(MediaRenderType.CLOUD.name)) {
            val render = ChannelCloudMediaRender(this.context, component)
            render.initDeviceMediaSource(facade!!, channelCount)
            render.observeFirstFrameRendered = _observeFirstFrameRendered
            action?.invoke(render)
            renders[MediaRenderType.CLOUD.name] = (render)
        }
    }

    /**
     * 创建本地回放渲染器
     */
    private fun createCardRender(action: ((BaseChannelMediaRender) -> Unit)?) {
        // Same steps as the live case, keyed by CARD.
        if (!renders.containsKey(MediaRenderType.CARD.name)) {
            val render = ChannelCardMediaRender(this.context, component)
            render.initDeviceMediaSource(facade!!, channelCount)
            render.observeFirstFrameRendered = _observeFirstFrameRendered
            action?.invoke(render)
            renders[MediaRenderType.CARD.name] = (render)
        }
    }

    override fun switch(type: MediaRenderType, action: ((BaseChannelMediaRender) -> Unit)?) {
        // Only types already built can be switched to; an unknown type returns without running
        // action.
        val render = renders[type.name]
        if (render == null) return

        // Switching to the type already current does nothing, so action is not run and playback is
        // not restarted.
        if (this.curRenderType == type) return

        LogUtils.e("切换 [${curRenderType} -> ${type}]")

        this.curRenderType = type

        // The outgoing renderer is stopped through this delegate and detached with -1 before it is
        // replaced.
        if (this.curRender != render) {//与当前的渲染器不是一个才会停止并分离
            stop()

            curRender?.detach(-1)
        }

        this.curRender = render

        LogUtils.e("切换到 [${render.javaClass.simpleName}]")

        /**
         * 切换后延时播放
         * 短时间内频繁切换下，只会执行最后一个切换场景，优化掉中间无关的播放
         */
        renderHandle.removeCallbacksAndMessages(null)
        // Loading shows at once and the change is reported for index 0, but playback waits 800 ms.
        // Because pending posts are cleared first, LIVE→CARD→CLOUD within 800 ms runs only CLOUD's
        // action and play, and CARD is stopped and detached by the second switch.
        component.onShowLoading()
        component.onRenderChange(0, type)
        renderHandle.postDelayed({
            // curRender is read when the post runs, not when it was scheduled.
            curRender?.let {
                action?.invoke(it)
            }
            // This calls the renderer's play directly, not this class's play(), so lastMute is not
            // reapplied after a switch.
            curRender?.play()
        }, 800)
    }

    override fun connect() {
        super.connect()
        // Without a facade, only the interface default runs.
        facade?.connect()
    }

    override fun deviceId(): String? {
        return facade?.deviceId
    }

    override fun connected(): Boolean {
        // Falls back to the interface default when no facade has been set.
        return facade?.connected() ?: super.connected()
    }

    override fun currentRenderType(): MediaRenderType {
        return curRenderType
    }

    /**
     * Reads the public property on every call, so setting it to null stops delivery to every
     * renderer.
     */
    private val _observeFirstFrameRendered: (Int) -> Unit = {
        observeFirstFrameRendered?.invoke(it)
    }

    internal fun onError(e: PlayerException) {
        // component is lateinit, so this throws if setVideoComponentController has not run yet.
        component.onError(e)
    }
}
