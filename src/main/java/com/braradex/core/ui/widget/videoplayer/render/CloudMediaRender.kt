/*
 * Plays recorded cloud-storage video for one device by pairing a CloudStorageMediaSource with the
 * device renderer that BaseMediaRender sets up. createDeviceMediaSource must run before any
 * control method, because mediaSource is lateinit and play, pause, seek and speed calls all read
 * it. Two observer paths share state. The source's obtain observer tracks whether a file is still
 * being fetched and whether one arrived, and the renderer's status observer reads that to choose
 * between completion and no-data. currentVideoStart is set by a new record or a seek, and it is
 * the base time passed with every progress and completion report.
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
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.brirolin.core.media.source.impl.cloud.CloudVideoIndex

class CloudMediaRender(context: Context, component: IVideoComponentController) :
    BaseMediaRender(context, component) {

    /**
     * True from a data-source change until the source reports its fetch complete, and read when
     * the renderer finishes.
     */
    private var cloudStorageObtaining = false
    private var lastTimeStamp = ""
    /**
     * Set once a fetch succeeds; if it is still false when fetching completes, the file is
     * reported lost.
     */
    private var cloudStorageFileExits = false
    private var currentVideoStart = 0L
    private lateinit var mediaSource: CloudStorageMediaSource

    override fun configureRender(render: DeviceMediaRender) {
        render.onTimestampUpdate = Consumer {
            val timeStampToTime = DateUtil.getStrToTime(it, timeZone)
            if (lastTimeStamp == timeStampToTime) return@Consumer
            component.onHideLoading()
            if (currentVideoStart > 0) {
                // Progress is reported only after a record or seek has given a positive start
                // time, and the camera index passed is always 0.
                component.onPlaybackProgress(0, it, currentVideoStart)
            }
        }

        render.renderStatusObserver = object : DeviceMediaRender.RenderStatusObserver {
            override fun onComplete() {
                // If the renderer ends while the source is still fetching, the end means no data
                // rather than finished playback.
                if (cloudStorageObtaining.not()) {
                    component.onPlaybackComplete(0, currentVideoStart)
                } else {
                    component.onPlaybackNotData()
                }
            }

            override fun onStart() {
                component.onPlaybackStart()
            }
        }
    }

    override fun createDeviceMediaSource(facade: DeviceFacade): MediaSource {
        return CloudStorageMediaSource(context, facade.deviceId).also {
            mediaSource = it
            it.setObtainStatusObserver(obtainStatusObserver)
        }
    }

    private val obtainStatusObserver = object : CloudStorageMediaSource.ObtainStatusObserver {
        override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
            cloudStorageObtaining = true
            cloudStorageFileExits = false
        }

        override fun onStart(time: Long) {
            component.onShowLoading()
        }

        override fun onSuccess(time: Long) {
            cloudStorageFileExits = true
        }

        override fun onError(time: Long, code: Int, message: String) {
            component.onHideLoading()
            component.onPlaybackError(0, time, code, message)
        }

        override fun onComplete() {
            cloudStorageObtaining = false
            if (!cloudStorageFileExits) {
                component.onPlaybackFileLose()
            }
        }
    }

    override fun play() {
        withRender {
            it.play(true)
            mediaSource.enableProduce(true)
        }
    }

    override fun resume() {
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

    override fun setSpeed(cameraIndex: Int, speed: Speed) {
        // The cameraIndex argument is ignored; the speed applies to the single source and is
        // reported for index 0.
        mediaSource.setSpeed(speed)
        component.onSpeed(0, speed)
    }

    override fun setRecordDataSource(cameraIndex: Int, dataSource: CloudVideoIndex.Record) {
        mediaSource.setDataSource(dataSource.toDataSource())
        // A record with no start time leaves the base at 0, which stops progress reports from
        // being sent.
        currentVideoStart = dataSource.startTime ?: 0
    }

    override fun seekTo(time: Long) {
        currentVideoStart = time
        mediaSource.seek(time)
        LogUtils.w("切换到：" + asTimeWithoutDate(time, timeZone))
        mediaRender?.reset()
    }

    override fun currentSpeed(cameraIndex: Int): Speed {
        return mediaSource.currentSpeed()
    }
}
