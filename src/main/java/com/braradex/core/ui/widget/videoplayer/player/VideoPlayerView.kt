/*
 * Stacks a video render layer under a controller layer and forwards almost every playback,
 * recording, resolution and PTZ call to a MediaRenderDelegate. The delegate is attached to the
 * bottom container at construction. initRender gives it a zoomable texture view whose tap and zoom
 * callbacks toggle gesture handling on the controller. setVideoController must run before
 * createRender or switch, which otherwise log an error and return. Full-screen state is only a
 * flag here: each change notifies the listener, then the controller, then asks the delegate to
 * resize.
 */
package com.braradex.core.ui.widget.videoplayer.player

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.util.Consumer
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.widget.channelplayer.render.BaseChannelMediaRender
import com.braradex.core.ui.widget.videoplayer.controller.BaseVideoController
import com.braradex.core.ui.widget.videoplayer.controller.GestureVideoController
import com.braradex.core.ui.widget.videoplayer.controller.IPtzInstruction
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.braradex.core.ui.widget.videoplayer.render.IMediaRenderChange
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderDelegate
import com.braradex.core.ui.widget.videoplayer.render.MediaRenderType
import com.braradex.core.ui.widget.videoplayer.textureview.ZoomableTextureView
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PtzInstruction

class VideoPlayerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, styleAttr: Int = 0
) : FrameLayout(context, attributeSet, styleAttr), IMediaRenderChange, IVideoPlayerControl, IPtzInstruction {
    /**
     * Bottom layer that holds the render view; added at child index 0 so it draws beneath the
     * controller.
     */
    private val playerContainer = FrameLayout(context)
    /**
     * Top layer at index 1, so the controller draws over the video and sees touches first.
     */
    private val controllerContainer = FrameLayout(context)
    /**
     * Sole owner of render and playback state; the interface methods below pass straight through
     * to it.
     */
    private val mediaRenderDelegate = MediaRenderDelegate(context)
    private var videoController: BaseVideoController? = null
    /**
     * Changed only by enterScreenFull and exitScreenFull; this view does not relayout itself, so
     * the listener must apply any size change.
     */
    private var isFullScreen = false
    /**
     * Receives true on entering and false on leaving full screen, before the controller is
     * notified.
     */
    var onScreenChangeListener: ((Boolean) -> Unit)? = null


    init {
        // -1 is MATCH_PARENT; the explicit indexes fix the stacking order.
        addView(playerContainer, 0, LayoutParams(-1, -1))
        addView(controllerContainer, 1, LayoutParams(-1, -1))
        val lp = LayoutParams(-1, -1).apply {
            gravity = Gravity.CENTER
        }
        // Render views created later by the delegate go into playerContainer, centered and filling
        // it.
        mediaRenderDelegate.attach(playerContainer, lp)
    }

    /**
     * A single tap re-enables controller gestures and a zoom start disables them, so a pinch on
     * the video is not also read as a controller swipe. videoController is read when each callback
     * fires, so this can run before setVideoController; if the controller is not a
     * GestureVideoController, the safe cast makes both callbacks do nothing.
     */
    fun initRender(facade: DeviceFacade) {
        mediaRenderDelegate.initRender(
            facade, ZoomableTextureView(context)
                .setOnSingleTipClickListener {
                    // 单击时恢复控制器手势，缩放开始时关闭
                    (videoController as? GestureVideoController)?.canTouch = true
                }.setOnZoomStartListener {
                    (videoController as? GestureVideoController)?.canTouch = false
                }
        )
    }

    /**
     * Replaces any earlier controller. The container is cleared first so only one controller view
     * is stacked. The controller is then registered with the delegate and given this view as its
     * player, so its buttons call back into the methods below.
     */
    fun setVideoController(controller: BaseVideoController) {
        if (controllerContainer.childCount > 0) {
            controllerContainer.removeAllViews()
        }
        videoController = controller
        mediaRenderDelegate.setVideoComponentController(controller)
        controller.setMediaPlayer(this)
        controllerContainer.addView(controller, LayoutParams(-1, -1))
    }

    /**
     * The guard keeps render creation from running before the delegate has been given a controller
     * in setVideoController.
     */
    override fun createRender(type: MediaRenderType, action: ((BaseChannelMediaRender) -> Unit)?) {
        if (videoController == null) {
            LogUtils.e("请先调用setVideoController")
            return
        }
        mediaRenderDelegate.createRender(type)
    }

    /**
     * Same precondition as createRender: without a controller, the call is logged and dropped.
     */
    override fun switch(type: MediaRenderType, action: ((BaseChannelMediaRender) -> Unit)?) {
        if (videoController == null) {
            LogUtils.e("请先调用setVideoController")
            return
        }
        mediaRenderDelegate.switch(type)
    }

    override fun currentRenderType(): MediaRenderType {
        return mediaRenderDelegate.currentRenderType()
    }

    override fun isScreenFull(): Boolean {
        return isFullScreen
    }

    /**
     * The early return makes repeat calls no-ops, so the listener and controller are not told
     * twice. Resize runs last, after both have reacted.
     */
    override fun enterScreenFull() {
        if (isFullScreen) return
        isFullScreen = true
        onScreenChangeListener?.invoke(true)
        // 通知控制器全屏状态发生变化
        videoController?.onScreenChange(true)
        // 重新调整render尺寸
        mediaRenderDelegate.resize()
    }

    /**
     * Mirrors enterScreenFull, with the same order and the same guard against repeat calls.
     */
    override fun exitScreenFull() {
        if (!isFullScreen) return
        isFullScreen = false
        onScreenChangeListener?.invoke(false)
        // 通知控制器全屏状态发生变化
        videoController?.onScreenChange(false)
        // 重新调整render尺寸
        mediaRenderDelegate.resize()
    }

    override fun play() {
        mediaRenderDelegate.play()
    }

    override fun resume() {
        mediaRenderDelegate.resume()
    }

    override fun pause() {
        mediaRenderDelegate.pause()
    }

    override fun stop() {
        mediaRenderDelegate.stop()
    }

    override fun isPlaying(cameraIndex: Int): Boolean {
        return mediaRenderDelegate.isPlaying()
    }

    override fun startScreenRecord(cameraIndex: Int) {
        mediaRenderDelegate.startScreenRecord()
    }

    override fun stopScreenRecord(cameraIndex: Int) {
        mediaRenderDelegate.stopScreenRecord()
    }

    override fun isScreenRecording(cameraIndex: Int): Boolean {
        return mediaRenderDelegate.isScreenRecording()
    }

    override fun screenshot(cameraIndex: Int) {
        mediaRenderDelegate.screenshot()
    }

    override fun mute(cameraIndex: Int, mute: Boolean) {
        mediaRenderDelegate.mute(cameraIndex, mute)
    }

    override fun isMute(cameraIndex: Int): Boolean {
        return mediaRenderDelegate.isMute(cameraIndex)
    }

    override fun setSpeed(cameraIndex: Int, speed: Speed) {
        mediaRenderDelegate.setSpeed(cameraIndex, speed)
    }

    override fun currentSpeed(cameraIndex: Int): Speed {
        return mediaRenderDelegate.currentSpeed(cameraIndex)
    }

    override fun setRecordDataSource(cameraIndex: Int, dataSource: CloudVideoIndex.Record) {
        mediaRenderDelegate.setRecordDataSource(cameraIndex, dataSource)
    }

    override fun setPtzCameraIndex(index: Int) {
        mediaRenderDelegate.setPtzCameraIndex(index)
    }

    override fun resize() {
        mediaRenderDelegate.resize()
    }

    override fun seekTo(time: Long) {
        mediaRenderDelegate.seekTo(time)
    }

    /**
     * 查询支持的视频分辨率
     */
    override fun querySupportedResolutions(
        cameraIndex: Int, callback: Consumer<Resp<List<LiveResolutions>>>
    ) {
        // The result arrives through the Consumer as a Resp wrapping the list.
        mediaRenderDelegate.querySupportedResolutions(cameraIndex, callback)
    }

    /**
     * 获取当前视频分辨率
     */
    override fun currentVideoResolution(cameraIndex: Int): Int {
        return mediaRenderDelegate.currentVideoResolution(cameraIndex)
    }

    /**
     * 切换视频分辨率
     */
    override fun switchVideoResolution(cameraIndex: Int, resolution: LiveResolutions) {
        mediaRenderDelegate.switchVideoResolution(cameraIndex, resolution)
    }

    override fun onUpdateConnectStatus(status: Status) {
        mediaRenderDelegate.onUpdateConnectStatus(status)
    }

    override fun isRendered(): Boolean {
        return mediaRenderDelegate.isRendered()
    }

    /**
     * Either argument may be null; both are passed on unchanged.
     */
    override fun turnTo(index: Int?, coordinate: Coordinate?) {
        mediaRenderDelegate.turnTo(index, coordinate)
    }

    override fun move(cmd: PtzInstruction.Direction, cameraIndex: Int) {
        mediaRenderDelegate.move(cmd, cameraIndex)
    }

    /**
     * Unlike querySupportedResolutions, the callback here is a plain Kotlin function that receives
     * a single LiveResolutions.
     */
    override fun queryCurrentVideoResolutions(cameraIndex: Int, callback: (LiveResolutions) -> Unit) {
        mediaRenderDelegate.queryCurrentVideoResolutions(cameraIndex, callback)
    }

    /**
     * The PTZ position is delivered through the Consumer wrapped in a Resp.
     */
    override fun ptzCurrent(callback: Consumer<Resp<PtzInstruction.PtzPosition>>) {
        mediaRenderDelegate.ptzCurrent(callback)
    }
}
