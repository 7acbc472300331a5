/*
 * Plays cloud-stored recordings for every camera of a channel. All camera players share one
 * CloudStorageMediaSource, and each camera's DeviceMediaRender keeps only the frames for its own
 * camera index. Status callbacks from the source, and render callbacks from camera 0 alone, turn
 * into loading, progress, completion and error events on the component. The fields
 * cloudStorageObtaining and currentVideoStart are written by the control methods and read by those
 * callbacks. play and stop are gated by isCallPlay, so a repeated call does nothing until the
 * opposite call is made.
 */
package com.braradex.core.ui.widget.channelplayer.render

import androidx.core.util.Consumer

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.view.scheduletimeruler.getSimpleDateFormat3
import com.braradex.core.ui.widget.videoplayer.controller.IVideoComponentController
import com.braradex.core.ui.widget.videoplayer.exception.BackPlayNoServiceFileException
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTimeWithoutDate
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.media.render.DeviceMediaRender
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex
import java.util.concurrent.atomic.AtomicBoolean

class ChannelCloudMediaRender(
    context: Context,
    component: IVideoComponentController
) : BaseChannelMediaRender(context, component) {
    /**
     * Created on the first createMediaSource call and then reused by every camera's player, so
     * each control method acts on all cameras at once. While it is null, calls on it through ?. do
     * nothing.
     */
    internal var mediaSource: CloudStorageMediaSource? = null
    /**
     * Set true when the source reports a new data source and false on its onComplete. The render's
     * onComplete uses it to choose between a finished record (false) and a no-data report while
     * fetching (true).
     */
    internal var cloudStorageObtaining: Boolean = false
    /**
     * Start time of the current record or seek target, passed along in progress and completion
     * reports. While it is 0, no progress is reported.
     */
    internal var currentVideoStart = 0L
    private var cloudStorageFileExits: Boolean = false
    /**
     * Compared with each converted timestamp; when they are equal, hiding the loading view and
     * reporting progress are skipped.
     */
    internal var lastTimeStamp = ""

    /**
     * Its own cloudStorageFileExits hides the outer field of the same name, and onComplete checks
     * only this one.
     */
    private val _obtainCloudStatusObserver = object : CloudStorageMediaSource.ObtainStatusObserver {
        internal var startTime: Long = 0L
        internal var endTime: Long = 0L
        internal val cloudStorageFileExits = AtomicBoolean(false)

        override fun onInitSuccess() {
            super.onInitSuccess()
        }

        override fun onError(endTime: Long, errorCode: Int, message: String) {
            LogUtils.e("========= cloud onError ========= code = $errorCode, message = $message")
            this.endTime = 0L
        }

        override fun onStart(startTime: Long) {
            LogUtils.e("========= cloud onStart ========= $startTime")
        }

        // Any success since the last data-source change marks the file as found, so onComplete
        // will not report an error.
        override fun onSuccess(startTime: Long) {
            LogUtils.e("========= 找到云录像，开始时间： ========= ${getSimpleDateFormat3().format(startTime)}")
            cloudStorageFileExits.set(true)
            this.startTime = startTime
            component.onHideLoading()
            component.onPlaybackStart()
        }

        // If no onSuccess arrived since the last onDataSourceChanged, the record is reported
        // missing and both times go back to 0.
        override fun onComplete() {
            LogUtils.e("========= cloud onComplete =========")
            cloudStorageObtaining = false
            if (!cloudStorageFileExits.get()) {
                LogUtils.e("========= 没有找到云录像文件，跳过播放下一段 =========")
                component.onError(BackPlayNoServiceFileException("no find file"))
                this.endTime = 0L
                this.startTime = 0L
            }
        }

        // The found flag is reset for each new data source, and a null start or end time becomes
        // 0.
        override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
            LogUtils.e("========= cloud onDataSourceChanged =========")
            cloudStorageObtaining = true
            cloudStorageFileExits.set(false)
            this.startTime = dataSource.startTime ?: 0L
            this.endTime = dataSource.endTime ?: 0L
        }
    }

    override fun createMultiMediaPlayer(cameraIndex: Int): MultiMediaPlayer<CloudStorageMediaSource> {
        return object : MultiMediaPlayer<CloudStorageMediaSource>(cameraIndex) {
            override fun createMediaSource(facade: DeviceFacade): CloudStorageMediaSource {
                // Only the first call creates the source and registers the observer; later cameras
                // get the same instance.
                if (mediaSource == null) {
                    mediaSource = CloudStorageMediaSource(context, facade.deviceId).apply {
                        setObtainStatusObserver(_obtainCloudStatusObserver)
                    }
                }
                return mediaSource!!
            }

            override fun configureRender(render: DeviceMediaRender) {
                super.configureRender(render)
                render.videoFrameFilter = DeviceMediaRender.MediaFrameFilterByCameraIndex(cameraIndex)
                // Only camera 0 installs the timestamp and completion callbacks, so the component
                // receives a single progress stream.
                if (cameraIndex > 0) return
                render.onTimestampUpdate = Consumer {
                    setPlaying(true)
                    val strToTime = DateUtil.getStrToTime(it, timeZone)
                    if (lastTimeStamp == strToTime) {
                        return@Consumer
                    }
                    component.onHideLoading(0)
                    // Progress is held back until a record start is known and isPrepared is true
                    // again after a seek.
                    if (currentVideoStart > 0 && isPrepared) {
                        component.onPlaybackProgress(0, it, currentVideoStart)
                    }
                }
                render.renderStatusObserver = object : DeviceMediaRender.RenderStatusObserver {

                    override fun onStart() {
                    }

                    override fun onComplete() {
                        setPlaying(false)
                        if (!cloudStorageObtaining) {
                            component.onPlaybackComplete(0, currentVideoStart)
                        } else {
                            component.onPlaybackNotData()
                        }
                    }

                }
            }
        }
    }

    override fun isPlaying(cameraIndex: Int): Boolean {
        // Returns camera 0's render state whatever cameraIndex is passed.
        return channelDeviceMediaRender[0]?.isPlaying ?: false
    }

    override fun play() {
        // Renders start first, with audio enabled only on camera 0. Production on the shared
        // source is enabled after the loop.
        if (isCallPlay.compareAndSet(false, true)) {
            LogUtils.e("[${javaClass.simpleName}] play")
            for (cameraIndex in 0 until channelCount) {
                channelDeviceMediaRender[cameraIndex]?.apply {
                    play(true)
                    enableAudio(cameraIndex == 0)
                }
            }
            mediaSource?.enableProduce(true)
        }
    }

    override fun resume() {
        for ((cameraIndex, render) in channelDeviceMediaRender) {
            render.resume()
        }
        mediaSource?.resume()
        component.onPlaybackResume()
    }

    override fun pause() {
        for ((cameraIndex, render) in channelDeviceMediaRender) {
            render.pause()
        }
        mediaSource?.pause()
        component.onPlaybackPause()
    }

    override fun stop() {
        if (isCallPlay.compareAndSet(true, false)) {
            for (cameraIndex in 0 until channelCount) {
                channelDeviceMediaRender[cameraIndex]?.apply {
                    play(false)
                }
            }
            mediaSource?.enableProduce(false)
            LogUtils.e("[${javaClass.simpleName}] stop")
        }
    }

    /**
     * The speed applies to the shared source, so cameraIndex is ignored and the change is reported
     * for index 0.
     */
    override fun setSpeed(cameraIndex: Int, speed: Speed) {
        mediaSource?.setSpeed(speed)
        component.onSpeed(0, speed)
    }

    /**
     * If the record's startTime is null, currentVideoStart becomes 0, which suppresses progress
     * reports.
     */
    override fun setRecordDataSource(cameraIndex: Int, dataSource: CloudVideoIndex.Record) {
        component.onShowLoading(0)
        mediaSource?.setDataSource(dataSource.toDataSource())
        currentVideoStart = dataSource.startTime ?: 0L
    }

    override fun seekTo(time: Long) {
        currentVideoStart = time
        mediaSource?.seek(time)
        LogUtils.w("云回放切换到：${asTimeWithoutDate(time, timeZone)}")
        // Progress stays held until isPrepared is true again. Any message still pending from an
        // earlier seek is removed, and a new one is posted 1000 ms later.
        isPrepared = false
        prepareHandler.removeCallbacksAndMessages(null)
        prepareHandler.sendMessageDelayed(prepareHandler.obtainMessage(0), 1000)
        // Every render is marked as not playing and reset after the seek.
        for ((_, render) in channelDeviceMediaRender) {
            render.setPlaying(false)
            render.reset()
        }
    }

    /**
     * Falls back to Speed.x1 while no source exists.
     */
    override fun currentSpeed(cameraIndex: Int): Speed {
        return mediaSource?.currentSpeed() ?: Speed.x1
    }
}
