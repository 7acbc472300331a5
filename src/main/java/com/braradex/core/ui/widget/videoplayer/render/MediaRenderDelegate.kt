/*
 * Holds at most one render per MediaRenderType in a map keyed by the type's name, and forwards
 * playback, recording, resolution and PTZ calls to whichever render is current. Callers must set
 * the component controller before any create call and attach a parent view before switching,
 * because new renders are built with the controller and switch attaches to the stored view.
 * createRender fills the map, initRender passes the device facade to every stored render, and
 * switch stops and detaches the old render before attaching and playing the new one. While nothing
 * is current, calls do nothing and queries return false, -1 or Speed.x1.
 */
package com.braradex.core.ui.widget.videoplayer.render

import android.content.Context
import android.util.ArrayMap
import android.view.TextureView
import android.view.ViewGroup
import androidx.core.util.Consumer
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.braradex.core.ui.widget.channelplayer.render.BaseChannelMediaRender
import com.braradex.core.ui.widget.videoplayer.controller.IPtzInstruction
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PtzInstruction

class MediaRenderDelegate(private val context: Context) : IVideoPlayerControl, IMediaRenderChange,
    IPtzInstruction {
    /**
     * Stays null until the first switch that succeeds, so every forwarding method below must
     * tolerate null.
     */
    private var curRender: BaseMediaRender? = null

    /**
     * Starts as NONE, and switch compares against it to ignore a request for the render that is
     * already showing.
     */
    private var curRenderType: MediaRenderType = MediaRenderType.NONE

    /**
     * Keyed by enum name, so each type has at most one entry, and the create methods never replace
     * an existing one.
     */
    private val renders = ArrayMap<String, BaseMediaRender>()

    private lateinit var parentView: ViewGroup
    private lateinit var layoutParams: ViewGroup.LayoutParams

    private lateinit var component: IVideoComponentController

    internal fun setVideoComponentController(controller: IVideoComponentController) {
        this.component = controller
    }

    fun attach(parentView: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        this.parentView = parentView
        this.layoutParams = layoutParams
    }

    fun initRender(facade: DeviceFacade, textureView: TextureView? = null) {
        // This only logs. With an empty map the loop does nothing, so renders created afterwards
        // stay uninitialised unless this is called again.
        if (renders.isEmpty()) LogUtils.e("请先调用[createLiveRender | createCloudRender | createCardRender]")

        renders.forEach { (name, render) ->
            LogUtils.e("初始化[$name] render")
            render.initRender(facade, textureView)
        }
    }

    /**
     * The action argument is ignored here, and NONE creates nothing.
     */
    override fun createRender(type: MediaRenderType, action: ((BaseChannelMediaRender) -> Unit)?) {
        when (type) {
            MediaRenderType.LIVE -> createLiveRender()
            MediaRenderType.CARD -> createCardRender()
            MediaRenderType.CLOUD -> createCloudRender()
            MediaRenderType.NONE -> {}
        }
    }

    override fun switch(type: MediaRenderType, action: ((BaseChannelMediaRender) -> Unit)?) {
        // A type with no stored render ends the call before curRenderType changes. For example,
        // switch(CLOUD) before createRender(CLOUD) leaves the current render playing.
        val newRender = renders[type.name] ?: return

        if (curRenderType == type) return

        // The type is recorded before the old render is stopped, so a repeated switch to this type
        // returns early from now on.
        curRenderType = type

        // stop() acts only on curRender, so it must run here while curRender still points at the
        // old render, before it is replaced below.
        if (curRender != newRender) {
            stop()
            curRender?.detach()
        }

        curRender = newRender

        LogUtils.e("切换到 [${newRender::class.java.simpleName}]")

        curRender?.attach(parentView, layoutParams)
        curRender?.play()

        // The controller is told only after the new render is attached and has been asked to play.
        component.onRenderChange(0, type)

    }

    override fun currentRenderType(): MediaRenderType {
        return curRenderType
    }

    private fun createLiveRender() {
        if (!renders.containsKey(MediaRenderType.LIVE.name)) {
            renders[MediaRenderType.LIVE.name] = LiveMediaRender(context, component)
        }
    }

    private fun createCloudRender() {
        if (!renders.containsKey(MediaRenderType.CLOUD.name)) {
            renders[MediaRenderType.CLOUD.name] = CloudMediaRender(context, component)
        }
    }

    private fun createCardRender() {
        if (!renders.containsKey(MediaRenderType.CARD.name)) {
            renders[MediaRenderType.CARD.name] = CardMediaRender(context, component)
        }
    }

    override fun play() {
        curRender?.let { render ->
            LogUtils.e("play render [${render::class.java.simpleName}]")
            render.play()
        }
    }

    override fun resume() {
        curRender?.resume()
    }

    override fun pause() {
        curRender?.pause()
    }

    override fun isPlaying(cameraIndex: Int): Boolean {
        // Returns false when no render is current.
        return curRender?.isPlaying(cameraIndex) ?: false
    }

    override fun startScreenRecord(cameraIndex: Int) {
        curRender?.startScreenRecord(cameraIndex)
    }

    override fun stopScreenRecord(cameraIndex: Int) {
        curRender?.stopScreenRecord(cameraIndex)
    }

    override fun isScreenRecording(cameraIndex: Int): Boolean {
        return curRender?.isScreenRecording(cameraIndex) ?: false
    }

    override fun mute(cameraIndex: Int, mute: Boolean) {
        curRender?.mute(cameraIndex, mute)
    }

    override fun isMute(cameraIndex: Int): Boolean {
        return curRender?.isMute(cameraIndex) ?: false
    }

    override fun setSpeed(cameraIndex: Int, speed: Speed) {
        curRender?.setSpeed(cameraIndex, speed)
    }

    override fun currentSpeed(cameraIndex: Int): Speed {
        // Returns normal speed when no render is current.
        return curRender?.currentSpeed(cameraIndex) ?: Speed.x1
    }

    override fun setRecordDataSource(cameraIndex: Int, dataSource: CloudVideoIndex.Record) {
        curRender?.setRecordDataSource(cameraIndex, dataSource)
    }

    override fun setPtzCameraIndex(index: Int) {
        curRender?.setPtzCameraIndex(index)
    }

    override fun resize() {
        curRender?.resize()
    }

    override fun stop() {
        curRender?.let { render ->
            LogUtils.e("停止 render [${render::class.java.simpleName}]")
            render.stop()
        }
    }

    override fun screenshot(cameraIndex: Int) {
        curRender?.screenshot(cameraIndex)
    }

    override fun querySupportedResolutions(
        cameraIndex: Int,
        callback: Consumer<Resp<List<LiveResolutions>>>
    ) {
        curRender?.querySupportedResolutions(cameraIndex, callback)
    }

    override fun currentVideoResolution(cameraIndex: Int): Int {
        // Returns -1 when no render is current.
        return curRender?.currentVideoResolution(cameraIndex) ?: -1
    }

    override fun switchVideoResolution(cameraIndex: Int, resolution: LiveResolutions) {
        curRender?.switchVideoResolution(cameraIndex, resolution)
    }

    override fun seekTo(time: Long) {
        curRender?.seekTo(time)
    }

    override fun onUpdateConnectStatus(status: Status) {
        // curRender is read on the UI thread when the posted block runs, not at the moment this
        // method is called.
        ThreadUtils.runOnUiThread {
            curRender?.onUpdateConnectStatus(status)
        }
    }

    override fun isRendered(): Boolean {
        return curRender?.isRendered() ?: false
    }

    /**
     * A current render that does not implement IPtzInstruction silently ignores all three PTZ
     * calls.
     */
    override fun turnTo(index: Int?, coordinate: Coordinate?) {
        (curRender as? IPtzInstruction)?.turnTo(index, coordinate)
    }

    override fun move(cmd: PtzInstruction.Direction, cameraIndex: Int) {
        (curRender as? IPtzInstruction)?.move(cmd, cameraIndex)
    }

    /**
     * The callback is never invoked if there is no current render or it lacks PTZ support.
     */
    override fun ptzCurrent(callback: Consumer<Resp<PtzInstruction.PtzPosition>>) {
        (curRender as? IPtzInstruction)?.ptzCurrent(callback)
    }

    override fun queryCurrentVideoResolutions(cameraIndex: Int, callback: (LiveResolutions) -> Unit) {
        // The callback is never invoked when no render is current.
        curRender?.queryCurrentVideoResolutions(cameraIndex, callback)
    }
}
