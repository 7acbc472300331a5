/*
 * Plays recordings from device storage by building a DeviceStorageMediaSource in SINGLE production
 * mode and driving it alongside the render. play and stop act only once a render exists. resume,
 * pause, setSpeed, seekTo and currentSpeed use mediaSource directly, so initRender must run before
 * them. seekTo stores the start time against which timestamp updates are reported as playback
 * progress.
 */
package com.braradex.core.ui.widget.videoplayer.render

import androidx.core.util.Consumer

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTimeWithoutDate
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.MediaSource
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.local.DeviceStorageMediaSource

class CardMediaRender(context: Context, component: IVideoComponentController) :
    BaseMediaRender(context, component) {

    /**
     * Assigned in createDeviceMediaSource during initRender; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaSource: DeviceStorageMediaSource
    /**
     * Stays 0 until seekTo, and no progress is reported while it is 0.
     */
    private var currentVideoStart: Long = 0

    override fun createDeviceMediaSource(facade: DeviceFacade): MediaSource {
        mediaSource = DeviceStorageMediaSource(facade).apply {
            productionMode = DeviceStorageMediaSource.ProductionMode.SINGLE
            // Called with each next part the source begins, and logged as a readable time.
            onReceiveNextPart = Consumer {
                LogUtils.w("开始播放：${DateUtil.getStrToTime(it)}")
            }
        }
        return mediaSource
    }

    override fun configureRender(render: DeviceMediaRender) {
        render.renderStatusObserver = object : DeviceMediaRender.RenderStatusObserver {
            override fun onStart() {}
            override fun onComplete() {
                LogUtils.i("[RenderStatusObserver] complete.")
            }
        }

        // Example: after seekTo(5000), a timestamp of 7000 is reported as onPlaybackProgress(0,
        // 7000, 5000).
        render.onTimestampUpdate = Consumer { timestamp ->
            if (currentVideoStart > 0) {
                component.onPlaybackProgress(0, timestamp, currentVideoStart)
            }
        }
    }

    override fun play() {
        withRender {
            it.play(true)
            // The render is started before the source begins producing frames.
            mediaSource.enableProduce(true)
        }
    }

    override fun resume() {
        // The source resumes before the render, and the component is notified either way.
        mediaSource.resume()
        mediaRender?.resume()
        component.onPlaybackResume()
    }

    override fun pause() {
        mediaSource.pause()
        mediaRender?.pause()
        component.onPlaybackPause()
    }

    override fun stop() {
        withRender {
            it.play(false)
            mediaSource.enableProduce(false)
        }
    }

    override fun setSpeed(cameraIndex:Int, speed: Speed) {
        // The speed is applied at the source, and the component is told that camera 0 changed.
        mediaSource.setSpeed(speed)
        component.onSpeed(0, speed)
    }

    override fun seekTo(time: Long) {
        // The start time is stored before seeking, so later timestamp updates report progress
        // relative to it.
        currentVideoStart = time
        mediaSource.seek(time)
        LogUtils.w("切换到：" + asTimeWithoutDate(time, timeZone))
        mediaRender?.reset()
    }

    override fun currentSpeed(cameraIndex:Int): Speed {
        // Read from the source, unlike the fixed x1 in the base class.
        return mediaSource.currentSpeed()
    }

}
