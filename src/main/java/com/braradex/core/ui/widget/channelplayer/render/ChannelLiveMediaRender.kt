/*
 * Drives live playback for a multi-camera channel device and also exposes its pan-tilt (PTZ)
 * controls. The base render asks createMultiMediaPlayer for one player per camera index, and each
 * player wires its live source so that frame-rate and bitrate updates reach the component on the
 * main thread. play and stop call the base class first and then switch frame production on or off
 * for every stored player's source. Resolution queries and switches find a camera's source through
 * channelDeviceMediaRender. PTZ calls go through one shared PtzInstruction, which exists only
 * after the first player has been created.
 */
package com.braradex.core.ui.widget.channelplayer.render

import android.content.Context
import androidx.core.util.Consumer
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.widget.videoplayer.controller.IPtzInstruction
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.impl.live.ChannelDeviceLiveMediaSource
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PtzInstruction
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicBoolean

class ChannelLiveMediaRender(context: Context, component: IVideoComponentController) :
    BaseChannelMediaRender(context, component), IPtzInstruction {

    /**
     * Stays null until createMultiMediaPlayer first runs, so turnTo and move do nothing before
     * then and ptzCurrent reports a failure.
     */
    private var ptzInstruction: PtzInstruction? = null

    init {
        LogUtils.e("创建[${ChannelLiveMediaRender::class.simpleName}]")
    }

    /**
     * Only logs the index; PTZ moves take their camera index per call instead.
     */
    override fun setPtzCameraIndex(index: Int) {
        LogUtils.e("setPtzCameraIndex = $index")
    }

    override fun createMultiMediaPlayer(cameraIndex: Int): MultiMediaPlayer<*> {
        if (ptzInstruction == null) {
            // One instruction is shared by all camera players and is built from the base class's
            // facade the first time any player is created.
            ptzInstruction = PtzInstruction(facade)
        }
        return object : MultiMediaPlayer<ChannelDeviceLiveMediaSource>(cameraIndex) {
            override fun createMediaSource(facade: DeviceFacade): ChannelDeviceLiveMediaSource {
                return ChannelDeviceLiveMediaSource(facade).also { source ->
                    if (cameraIndex != 0) source.videoTransportChannel = cameraIndex + 5
                    source.cameraIndex = cameraIndex
                    // The first frame-rate report marks the player as playing and fires the
                    // first-frame observer only while isRendered is false, then hides the loading
                    // view and shows the rate with two decimals, e.g. 24.5 becomes "24.50".
                    source.onFrameRate = Consumer { frameRate ->
                        val decimalFormat = DecimalFormat("0.00")
                        playing = true
                        if (!isRendered) {
                            _observeFirstFrameRendered.onChanged()
                        }
                        runOnMainThread {
                            component.onHideLoading()
                            component.onFrameRate(
                                cameraIndex,
                                decimalFormat.format(frameRate)
                            )
                        }
                    }
                    source.onBitrate = Consumer { bitrate ->
                        val decimalFormat = DecimalFormat("0.00")
                        runOnMainThread {
                            component.onBitrate(
                                cameraIndex,
                                decimalFormat.format(bitrate)
                            )
                        }
                    }
                    setSource(source)
                }
            }

            override fun configureRender(render: DeviceMediaRender) {
                super.configureRender(render)
                // Audio is enabled only for camera 0, and every other camera's render is muted, so
                // at most one stream is heard.
                enableAudio(cameraIndex == 0)
                render.mute(cameraIndex != 0)
            }

            override fun onUpdateConnectStatus(status: Status) {
                super.onUpdateConnectStatus(status)
                // Any status other than SUCCESS, including intermediate ones, clears the playing
                // state.
                if (status != Status.SUCCESS) {
                    setPlaying(false)
                }
            }
        }
    }

    override fun play() {
        super.play()
        // Runs after super.play(), so production restarts on each source already stored in the
        // map.
        channelDeviceMediaRender.entries.forEach { map ->
            map.value.source?.enableProduce(true)
        }
    }

    override fun stop() {
        super.stop()
        channelDeviceMediaRender.entries.forEach { map ->
            map.value.source?.enableProduce(false)
        }
        LogUtils.e("[${javaClass.simpleName}] stop")
    }

    override fun resume() {
        play()
    }

    override fun pause() {
        stop()
    }

    override fun querySupportedResolutions(
        cameraIndex: Int,
        callback: Consumer<Resp<List<LiveResolutions>>>
    ) {
        // When the camera is not playing, this returns without invoking the callback at all.
        if (!isPlaying(cameraIndex)) {
            return
        }
        val multiMediaPlayer = channelDeviceMediaRender[cameraIndex] as? MultiMediaPlayer<*>
        val mediaSource = multiMediaPlayer?.source as? ChannelDeviceLiveMediaSource
        mediaSource?.querySupportedResolutions { resp ->
            runOnMainThread {
                callback.accept(resp)
            }
        }
    }

    override fun currentVideoResolution(cameraIndex: Int): Int {
        val multiMediaPlayer = channelDeviceMediaRender[cameraIndex] as? MultiMediaPlayer<*>
        val mediaSource = multiMediaPlayer?.source as? ChannelDeviceLiveMediaSource
        // Returns -1 when there is no player for the index or when its source is not a live
        // channel source.
        return mediaSource?.currentVideoResolution() ?: -1
    }

    override fun switchVideoResolution(cameraIndex: Int, resolution: LiveResolutions) {
        LogUtils.e("[switchVideoResolution] cameraIndex = $cameraIndex")
        val multiMediaPlayer = channelDeviceMediaRender[cameraIndex] as? MultiMediaPlayer<*>
        val mediaSource = multiMediaPlayer?.source as? ChannelDeviceLiveMediaSource
        mediaSource?.switchVideoResolution(resolution)
        // The component is told about the new resolution as soon as a source exists, without
        // waiting for the device to confirm the switch.
        mediaSource?.let {
            component.onUpdateLiveResolutions(cameraIndex, resolution)
        }
    }

    override fun queryCurrentVideoResolutions(
        cameraIndex: Int,
        callback: (LiveResolutions) -> Unit
    ) {
        // Matches the current numeric resolution against the supported list by value, e.g. current
        // 2 selects the entry whose value is 2. The callback fires only on a successful query with
        // a match.
        querySupportedResolutions(cameraIndex) {
            if (it.success) {
                val value = currentVideoResolution(cameraIndex)
                it.data?.find {
                    value == it.value
                }?.let {
                    component.onUpdateLiveResolutions(cameraIndex, it)
                    callback.invoke(it)
                }
            }
        }
    }

    /**
     * 转动到特定的位置
     */
    override fun turnTo(index: Int?, coordinate: Coordinate?) {
        ptzInstruction?.turnTo(index, coordinate) {
            LogUtils.e("ptzInstruction turnTo result :: ${it.success}")
        }
    }

    private val isTurnTo = AtomicBoolean(false)
    private var lastDelayUpdate = 0L

    /**
     * 通过Touch到特定的位置
     */
    override fun turnTo(x: Float, y: Float) {

        super<IPtzInstruction>.turnTo(x, y)

        // 防抖
        if (isTurnTo.compareAndSet(false, true)) {
            ptzInstruction?.also {
                it.turnTo(Coordinate(x, y, 0f)) {
                    isTurnTo.set(false)
                }
            } ?: run {
                // Without an instruction there is no callback to clear the flag, so it is reset
                // here to keep later taps working.
                isTurnTo.set(false)
            }
        }
    }

    override fun move(cmd: PtzInstruction.Direction, cameraIndex: Int) {
        ptzInstruction?.move(cmd, cameraIndex) {
            LogUtils.e("ptzInstruction move result :: ${it.success}")
        }
    }

    override fun ptzCurrent(callback: Consumer<Resp<PtzInstruction.PtzPosition>>) {
        ptzInstruction?.also {
            it.current(callback)
        } ?: run {
            // Callers get a failed Resp with code -99 instead of no answer when PTZ is not set up
            // yet.
            callback.accept(Resp(false, -99, "ptzInstruction unInit"))
        }
    }
}
