/*
 * Plays recordings stored on a device through a DeviceFacade. seek and seekNewChannel set the
 * start time and channel, then call enableVideoProduce(true). startVideo attaches listeners to the
 * camera and asks it to play from seekTime. Timestamps from the camera arrive in seconds, become
 * milliseconds, go to onReceiveNextPart and are stored as starterUtcTimestamp. A finished transfer
 * pushes an End frame. Each step also reports a control event to customizedIoTDevice when one
 * exists, and pause and resume send the same instruction code with different content.
 */
package com.brirolin.core.media.source.impl.local

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTime
import com.brirolin.base.toolkit.functions.Observer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.IoTControlEvent
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.impl.DeviceMediaSource
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog
import com.tg.data.media.OnICameraPlaybackListener
import java.util.Calendar
import java.util.Date

/**
 * Device local video source
 *
 * @constructor Create device local video source
 *
 * @param deviceFacade device facade
 *
 */
class DeviceStorageMediaSource(deviceFacade: DeviceFacade) : DeviceMediaSource(deviceFacade) {

    companion object {
        const val TAG = "_MediaSource_Local_"
        /**
         * Runs with the instance as receiver. For an input of 1700000000 seconds the value becomes
         * 1700000000000 ms. That value is logged, passed to onReceiveNextPart if set, and then
         * stored.
         */
        private fun DeviceStorageMediaSource.onUtcTimestampUpdate(timestamp: Long) {
            var newTimestamp = timestamp
            // convert seconds to milliseconds
            newTimestamp *= 1000L
            Statistics.create("client_media_monitor", "收到了时间帧")
                .deviceId(deviceId)
                .ext("UTC时间定位帧: ${asTime(newTimestamp)}")
                .enqueue()

            val videoTime = DateUtil.getStrToTime(newTimestamp)
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][OnDeviceSeek][onUtcTimestampUpdate] format = $videoTime   ($newTimestamp)")
            // The callback runs before starterUtcTimestamp is assigned, so inside it the field
            // still holds the previous part's start.
            onReceiveNextPart?.accept(newTimestamp)
            starterUtcTimestamp = newTimestamp
        }

        /**
         * Reached through videoFinishedListener when the camera reports that playback has
         * finished.
         */
        private fun DeviceStorageMediaSource.onVideoTransportFinished() {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][OnEventVideoTransportFinished]")
            notifyVideoFrame(MediaFrame.End())
        }
    }

    /**
     * This channel is used by play, speed, pause, resume and stop. seekNewChannel stops the old
     * channel before replacing it.
     */
    var cameraIndex = 0
    var onReceiveNextPart: Consumer<Long>? = null
    /**
     * Defaults to the start of today in the default time zone. startVideo does nothing on the
     * camera while this is zero or negative.
     */
    private var seekTime = todayStartMillis()
    /**
     * SINGLE makes startVideo pass true as the second argument of playback_PlayRecord, and
     * CONTINUOUS passes false.
     */
    var productionMode = ProductionMode.CONTINUOUS

    /**
     * This listener and playbackListener are created once per instance and attached in startVideo.
     * stopVideoOnChannel clears them by setting null on the camera.
     */
    private val videoFinishedListener = Observer { onVideoTransportFinished() }

    private val playbackListener = OnICameraPlaybackListener { timestampMs ->
        onUtcTimestampUpdate(timestampMs)
    }
    /**
     * Instruct resume
     *
     */
    public fun instructResume() {
        // This content differs from instructPause's only in the second argument, 8 here against 0
        // there. Both use the current cameraIndex.
        val content = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 8, 0, 0, cameraIndex)
        // Sent without a connection check. The response goes to onInstructResumeResponse, which
        // only logs it.
        deviceFacade.instruct
            .create(794)
            .data(content)
            .send(::onInstructResumeResponse)
        TGLog.i(TAG, "[instructResume] sent.")
    }

    /**
     * Reflects only the last pause() or resume() call. The instruction responses never change it.
     */
    private var paused = false

    /**
     * Hour, minute and second are zeroed but milliseconds are not. The result therefore lies 0 to
     * 999 ms after local midnight.
     */
    private fun todayStartMillis(): Long {
        val calendar = Calendar.getInstance()
        val date = Date()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        return calendar.time.time
    }

    /**
     * ERROR level means any call fails to compile. Assigning the onReceiveNextPart property has
     * the same effect.
     */
    @Deprecated(message = "Use onReceiveNextPart instead", replaceWith = ReplaceWith(".onReceiveNextPart = xxx"), level = DeprecationLevel.ERROR)
    fun observeOnNextPartStarted(onReceiveNextPart: Consumer<Long>) {
        this@DeviceStorageMediaSource.onReceiveNextPart = onReceiveNextPart
    }

    /**
     * Sets the flag before sending, so paused() returns true even if the instruction later fails.
     */
    fun pause() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][pause] ")
        paused = true
        instructPause()
    }

    fun paused(): Boolean {
        return paused
    }

    override fun playType(): Int {
        return 3
    }

    fun resume() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][resume] ")
        paused = false
        instructResume()
    }

    /**
     * Unlike seekNewChannel, this does not stop the current channel before producing video again.
     * It keeps cameraIndex and only replaces the start time.
     */
    fun seek(time: Long) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][seek] $time ( ${asTime(time)} )")
        seekTime = time

        // The buffer is cleared only on a connected camera. The control event and
        // enableVideoProduce run either way.
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected) {
            camera.playback_clearBuffer()
        }

        deviceFacade.customizedIoTDevice?.onControlEvent(
            IoTControlEvent.ON_PLAYBACK_SEEK,
            time,
        )
        enableVideoProduce(true)
    }

    fun seekNewChannel(time: Long, channel: Int) {
        // This must run before cameraIndex is overwritten, or playback_stopShow would target the
        // new channel and leave the old one showing.
        stopVideoOnChannel(cameraIndex)
        this.cameraIndex = channel
        this.seekTime = time
        TGLog.i(TAG, "CameraLog#Cs2 Video  [$instanceIdentity][$deviceId][seek] $time ( ${asTime(time)} ) ")
        enableVideoProduce(true)
    }
    override fun setSpeed(speed: Speed) {
        super.setSpeed(speed)
        // super.setSpeed runs even when production is off. startVideo later calls
        // setSpeed(internalSpeed) to push the value to the camera.
        if (!produceEnabled) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][setSpeed] video not enabled.")
            return
        }

        val speedVal = speed.toValue()
        deviceFacade.customizedIoTDevice?.onControlEvent(
            IoTControlEvent.ON_PLAYBACK_SPEED_CHANGE,
            speedVal,
        )

        val camera = deviceFacade.cameraDoNotUseMe
        // The safe call makes a null camera count as not connected.
        val connected = camera?.isConnected == true
        if (connected) {
            deviceFacade.cameraDoNotUseMe?.playback_speed(speedVal,cameraIndex)
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][setSpeed] instruction sent, speedValue = $speedVal")
        }
    }

    /**
     * The control event is sent even when there is no camera. A null camera is then skipped
     * without any log line.
     */
    override fun startAudio() {
        deviceFacade.customizedIoTDevice?.onControlEvent(
            IoTControlEvent.ON_PLAYBACK_AUDIO_START,
        )

        TGLog.i(TAG, "[$instanceIdentity][$deviceId][startAudio] ")
        val camera = deviceFacade.cameraDoNotUseMe

        if (camera != null) {
            if (camera.isConnected) {
                camera.startAudio()
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][startAudio] instruction sent.")
            } else {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][startAudio] not connected.")
            }
        }
    }

    override fun startVideo() {
        // Reported with seekTime before the camera checks, so it fires even if playback does not
        // start.
        deviceFacade.customizedIoTDevice?.onControlEvent(
            IoTControlEvent.ON_PLAYBACK_VIDEO_START,
            seekTime,
        )

        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected) {
            // Returns before any listener is attached, leaving the camera untouched.
            if (seekTime <= 0) {
                return
            }

            TGLog.i(TAG, "[$instanceIdentity][$deviceId][startVideo] seekTime = $seekTime, productionMode = $productionMode")

            // Listeners are attached before playback_startShow and playback_PlayRecord, so
            // timestamp and finish events from this request find them in place.
            camera.setPlaybackListener(playbackListener)
            camera.onEventVideoPlaybackFinished = videoFinishedListener
            // the playback channels' receive threads, which the played frames arrive on
            camera.playback_startShow()

            camera.playback_PlayRecord(
                seekTime,
                productionMode == ProductionMode.SINGLE,
                cameraIndex
            )
            // Reaches the camera only if produceEnabled is already true at this point; otherwise
            // setSpeed returns early.
            setSpeed(internalSpeed)
        }
    }
    
    override fun stopAudio() {
        deviceFacade.customizedIoTDevice?.onControlEvent(
            IoTControlEvent.ON_PLAYBACK_AUDIO_END,
        )

        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopAudio] ")
        // Checks deviceFacade.connected() rather than the camera's isConnected flag, unlike
        // startAudio.
        if (deviceFacade.connected()) {
            deviceFacade.cameraDoNotUseMe?.stopAudio()
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopAudio] instruction sent.")
        } else {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopAudio] not connected.")
        }
    }

    override fun stopVideo() {
        // This stops the channel that cameraIndex names.
        stopVideoOnChannel(cameraIndex)
    }

    /**
     * Instruct pause
     *
     */
    public fun instructPause() {
        val content = AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(0, 0, 0, 0, cameraIndex)
        deviceFacade.instruct
            .create(794)
            .data(content)
            .send(::onInstructPauseResponse)
        TGLog.i(TAG, "[instructPause] sent.")
    }

    fun stopVideoOnChannel(channel: Int) {
        deviceFacade.customizedIoTDevice?.onControlEvent(
            IoTControlEvent.ON_PLAYBACK_VIDEO_END,
        )

        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopVideo] ")
        if (deviceFacade.connected()) {
            // When not connected, the listeners stay attached and the channel is not stopped. Only
            // the control event and a log line happen.
            deviceFacade.cameraDoNotUseMe?.let { camera ->
                camera.setPlaybackListener(null)
                camera.playback_stopShow(channel)
                camera.onEventVideoPlaybackFinished = null
            }
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopVideo] instruction sent.")
        } else {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopVideo] not connected.")
        }
    }

    init {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][init] created.")
    }

    enum class ProductionMode {
        CONTINUOUS,
        SINGLE,
        ;
    }
}

/**
 * Passed as a function reference to send. Success and failure are both only logged, with the code
 * and message on failure.
 */
private fun onInstructResumeResponse(resp: Resp<*>) {
    if (resp.success) {
        TGLog.i(DeviceStorageMediaSource.TAG, "[instructResume][onResponse] success")
    } else {
        TGLog.i(DeviceStorageMediaSource.TAG, "[instructResume][onResponse] error ${resp.code}, ${resp.message}")
    }
}

/**
 * Works the same way as onInstructResumeResponse but for the pause instruction. It does not touch
 * the paused flag.
 */
private fun onInstructPauseResponse(resp: Resp<*>) {
    if (resp.success) {
        TGLog.i(DeviceStorageMediaSource.TAG, "[instructPause][onResponse] success")
    } else {
        TGLog.i(DeviceStorageMediaSource.TAG, "[instructPause][onResponse] error ${resp.code}, ${resp.message}")
    }
}
