/*
 * Plays back stored device recordings across several camera channels, all fed by one shared
 * storage media source, with per-channel renders held in channelDeviceMediaRender.
 * createMultiMediaPlayer sets up each channel's player, and only channel 0 forwards timestamps and
 * render-start events to the component. play and stop act once per transition through isCallPlay,
 * switching renders and source production together. seekTo raises isSeeking, moves the source and
 * resets every render, and channel 0's next render start clears the flag.
 */
package com.braradex.core.ui.widget.channelplayer.render

import androidx.core.util.Consumer

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.brirolin.base.toolkit.asTimeWithoutDate
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.local.DeviceStorageMediaSource

class ChannelCardMediaRender(context: Context, component: IVideoComponentController) :
    BaseChannelMediaRender(context, component) {
    /**
     * Shared by every channel, created lazily by the first createMediaSource call; until then the
     * control methods below skip it.
     */
    private var mediaSource: DeviceStorageMediaSource? = null
    /**
     * Start time of the last seek, as passed to seekTo; timestamps not above it are not reported
     * as progress.
     */
    private var currentVideoStart = 0L
    /**
     * While true, timestamp updates only hide the loading indicator; onStart of channel 0's render
     * resets it.
     */
    private var isSeeking = false

    override fun createMultiMediaPlayer(cameraIndex: Int): MultiMediaPlayer<DeviceStorageMediaSource> {
        return object : MultiMediaPlayer<DeviceStorageMediaSource>(cameraIndex) {

            // All channels share one storage media source
            override fun createMediaSource(facade: DeviceFacade): DeviceStorageMediaSource {
                // The first caller creates and stores the source, and later channels get that same
                // instance even if they pass another facade.
                return this@ChannelCardMediaRender.mediaSource ?: let {
                    val source = DeviceStorageMediaSource(facade)
                    this@ChannelCardMediaRender.mediaSource = source
                    return@let source
                }
            }

            override fun configureRender(render: DeviceMediaRender) {
                super.configureRender(render)
                render.videoFrameFilter = DeviceMediaRender.MediaFrameFilterByCameraIndex(cameraIndex)
                // Only channel 0 gets timestamp and status callbacks, so the other channels never
                // report progress or start.
                if (cameraIndex != 0) return
                render.onTimestampUpdate = Consumer { timestamp ->
                    component.onHideLoading()
                    // Example: after seekTo(5000), a timestamp of 4800 is dropped and 5200 is
                    // reported as progress 5200 with start 5000.
                    if (!isSeeking && isPrepared) {
                        if (timestamp > currentVideoStart) {
                            setPlaying(true)
                            LogUtils.e("onTimestampUpdate：${timestamp.asTimeWithoutDate(timeZone)},time :: $timestamp")
                            component.onPlaybackProgress(0, timestamp, currentVideoStart)
                        }
                    }
                }
                render.renderStatusObserver = object : DeviceMediaRender.RenderStatusObserver {
                    override fun onStart() {
                        this@ChannelCardMediaRender.isSeeking = false
                        // Clearing first means repeated starts within 1000 ms leave just one
                        // pending message.
                        this@ChannelCardMediaRender.prepareHandler.removeCallbacksAndMessages(null)
                        this@ChannelCardMediaRender.prepareHandler.sendMessageDelayed(
                            this@ChannelCardMediaRender.prepareHandler.obtainMessage(0),
                            1000
                        )
                        LogUtils.e("[RenderStatusObserver] start.")
                    }

                    override fun onComplete() {
                        LogUtils.e("[RenderStatusObserver] complete.")
                    }
                }
            }

            override fun onUpdateConnectStatus(status: Status) {
                super.onUpdateConnectStatus(status)
                // Any status other than SUCCESS marks playback as stopped.
                if (status != Status.SUCCESS) {
                    setPlaying(false)
                }
            }

        }
    }

    override fun isPlaying(cameraIndex: Int): Boolean {
        // Reports channel 0's state whatever cameraIndex is asked, and false when channel 0 has no
        // render.
        return channelDeviceMediaRender.getOrElse(0) { null }?.isPlaying ?: false
    }

    override fun play() {
        // The flag turns repeat calls into no-ops until stop resets it.
        if (isCallPlay.compareAndSet(false, true)) {
            LogUtils.e("[${javaClass.simpleName}] play")
            for (cameraIndex in 0 until channelCount) {
                val render = channelDeviceMediaRender.getOrElse(cameraIndex) { null }
                render?.let {
                    it.play(true)
                    // Audio stays on for channel 0 only.
                    it.enableAudio(cameraIndex == 0)
                }
            }
            mediaSource?.enableProduce(true)
        }
    }

    override fun stop() {
        if (isCallPlay.compareAndSet(true, false)) {
            LogUtils.e("[${javaClass.simpleName}] stop")
            channelDeviceMediaRender.forEach { (_, render) ->
                render.play(false)
            }
            mediaSource?.enableProduce(false)
        }
    }

    override fun pause() {
        // Drops any pending prepare message so it cannot fire while paused.
        prepareHandler.removeCallbacksAndMessages(null)
        channelDeviceMediaRender.forEach { (_, render) ->
            render.pause()
        }
        mediaSource?.pause()
        component.onPlaybackPause()
    }

    override fun resume() {
        channelDeviceMediaRender.forEach { (_, render) ->
            render.resume()
        }
        mediaSource?.resume()
        component.onPlaybackResume()
    }

    override fun setSpeed(cameraIndex: Int, speed: Speed) {
        mediaSource?.setSpeed(speed)
        // Speed applies to the whole shared source and is always reported for channel 0.
        component.onSpeed(0, speed)
    }

    override fun seekTo(time: Long) {
        // Seeking to the current start is ignored without showing loading.
        if (currentVideoStart == time) {
            LogUtils.e(
                "卡回放切换到相同时间：${currentVideoStart.asTimeWithoutDate(timeZone)},time :: $currentVideoStart，" +
                        " 拦截掉"
            )
            return
        }
        component.onShowLoading()
        isSeeking = true
        currentVideoStart = time
        mediaSource?.let { s ->
            LogUtils.e("卡回放切换到：${time.asTimeWithoutDate(timeZone)},time :: $currentVideoStart")
            // Integer division truncates to whole thousands, e.g. 12345 becomes 12000, while
            // currentVideoStart keeps 12345.
            s.seek(currentVideoStart / 1000 * 1000)
        }
        // Progress reports stay off until isPrepared becomes true again.
        isPrepared = false
        prepareHandler.removeCallbacksAndMessages(null)
        channelDeviceMediaRender.forEach { (_, render) ->
            render.setPlaying(false)
            render.reset()
        }
    }

    override fun currentSpeed(cameraIndex: Int): Speed {
        // Falls back to x1 when no source exists yet.
        return mediaSource?.currentSpeed() ?: Speed.x1
    }


}
