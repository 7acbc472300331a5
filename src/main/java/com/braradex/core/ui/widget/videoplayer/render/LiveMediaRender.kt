/*
 * Shows a device's live stream by building a DeviceLiveMediaSource, wiring the renderer's status
 * callbacks to the UI controller, and forwarding PTZ commands through a PtzInstruction bound to
 * the device facade. Frame-rate and bitrate readings are formatted to two decimals and posted to
 * the controller on the main thread. The shared rendered flag ties the loading indicator to
 * playback: stop clears it, and the first frame-rate report after that hides the loading
 * indicator. Pause and resume map to stop and play, so no position is held between them.
 */
package com.braradex.core.ui.widget.videoplayer.render

import android.content.Context
import androidx.core.util.Consumer
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.widget.videoplayer.controller.IPtzInstruction
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.MediaSource
import com.brirolin.core.media.source.impl.live.DeviceLiveMediaSource
import com.brirolin.core.media.source.impl.live.LiveResolutions
import com.brirolin.core.universal.instructions.Coordinate
import com.brirolin.core.universal.instructions.PtzInstruction
import java.text.DecimalFormat

/**
 * 直播显示渲染器
 */
class LiveMediaRender(context: Context, component: IVideoComponentController) :
    BaseMediaRender(context, component), IPtzInstruction {

    private lateinit var mediaSource: DeviceLiveMediaSource
    /**
     * Created only when a facade exists at configure time; while it is null, every PTZ call does
     * nothing and its callback never runs.
     */
    private var ptzInstruction: PtzInstruction? = null
    private var lastDelayUpdate = 0L

    override fun configureRender(render: DeviceMediaRender) {
        mute(0, false)
        facade?.also {
            ptzInstruction = PtzInstruction(it)
        }

        render.renderStatusObserver = object : DeviceMediaRender.RenderStatusObserver {
            override fun onComplete() {
                component.onRenderComplete()
            }

            override fun onStart() {
                LogUtils.e("Live onStart")
                component.onRenderStart()
            }
        }
        render.onTimestampUpdate = Consumer {
            // 暂时不需要时间戳
        }
        render.onVideoDelayUpdate = Consumer {
            if (System.currentTimeMillis() - lastDelayUpdate > 1000) {
                lastDelayUpdate = System.currentTimeMillis()
            }
        }
    }

    override fun createDeviceMediaSource(facade: DeviceFacade): MediaSource {
        return DeviceLiveMediaSource(facade).also {
            mediaSource = it
            it.onFrameRate = Consumer { frameRate ->
                val decimal = DecimalFormat("#.00")
                runOnMainThread {
                    // Only the first report after a stop flips rendered to true, so loading is
                    // hidden once per play.
                    if (rendered.compareAndSet(false, true)) {
                        component.onHideLoading()
                    }
                    component.onFrameRate(0, decimal.format(frameRate))
                }
            }
            it.onBitrate = Consumer { bitrate ->
                val decimal = DecimalFormat("#.00")
                runOnMainThread {
                    component.onBitrate(0, decimal.format(bitrate))
                }
            }
        }
    }

    override fun play() {
        withRender {
            component.onShowLoading()
            mediaSource.enableProduce(true)
            it.play(true)
        }
    }

    override fun resume() {
        play()
    }

    override fun pause() {
        stop()
    }

    override fun stop() {
        // Cleared before stopping so the next play shows loading until a new frame rate arrives.
        rendered.set(false)
        withRender {
            mediaSource.enableProduce(false)
            it.play(false)
        }
    }

    override fun querySupportedResolutions(cameraIndex: Int, callback: Consumer<Resp<List<LiveResolutions>>>) {
        // When the device is not connected, the callback is never called.
        if (!connected()) return
        mediaSource.querySupportedResolutions { resp ->
            runOnMainThread {
                callback.accept(resp)
            }
        }
    }

    override fun currentVideoResolution(cameraIndex: Int): Int {
        return mediaSource.currentVideoResolution()
    }

    override fun switchVideoResolution(cameraIndex: Int, resolution: LiveResolutions) {
        mediaSource.switchVideoResolution(resolution)
        // The new resolution is reported to the controller for index 0 right after the request is
        // made.
        component.onUpdateLiveResolutions(0, resolution)
    }

    override fun queryCurrentVideoResolutions(cameraIndex: Int, callback: (LiveResolutions) -> Unit) {
        querySupportedResolutions { resp ->
            if (resp.success) {
                // Picks the supported entry whose value equals the current resolution number; on a
                // failed query or no match, neither the controller nor the callback is called.
                currentVideoResolution().let { current ->
                    resp.data?.firstOrNull { it.value == current }?.let { resolution ->
                        component.onUpdateLiveResolutions(0, resolution)
                        callback(resolution)
                    }
                }
            }
        }
    }

    override fun onUpdateConnectStatus(status: Status) {
        // Base handling runs first, then the status goes to the controller.
        super.onUpdateConnectStatus(status)
        component.onUpdateConnectStatus(status)
    }

    override fun turnTo(index: Int?, coordinate: Coordinate?) {
        // The PTZ result is only logged, so callers get no outcome.
        ptzInstruction?.turnTo(index, coordinate) {
            LogUtils.e("ptzInstruction turnTo result :: " + it.success)
        }
    }

    override fun move(cmd: PtzInstruction.Direction, cameraIndex: Int) {
        // The move result is only logged, so callers get no outcome.
        ptzInstruction?.move(cmd, cameraIndex) {
            LogUtils.e("ptzInstruction move result :: " + it.success)
        }
    }

    override fun ptzCurrent(callback: Consumer<Resp<PtzInstruction.PtzPosition>>) {
        ptzInstruction?.current(callback)
    }

}
