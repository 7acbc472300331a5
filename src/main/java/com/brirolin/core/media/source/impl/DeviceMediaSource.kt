/*
 * Turns a device facade into a media source that pushes video, audio and extended data to its
 * consumers. Construction subscribes to connect status. Enabling production installs the frame
 * listeners, then either connects or starts the streams. Each later SUCCESS status restarts the
 * streams while production is enabled. Incoming main video frames feed a bitrate/FPS window and
 * restart a five-second no-video watchdog, and results reach callbacks on the main looper.
 */
package com.brirolin.core.media.source.impl

import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.media.source.ExtendedData
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.tg.app.camera.OnCustomExtendedDataCallback
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.OnICameraAVListener
import java.text.DecimalFormat

/**
 * Subclasses supply the start and stop actions for each stream. This class decides when those
 * actions run.
 */
abstract class DeviceMediaSource(
    val deviceFacade: DeviceFacade,
) : MediaSource() {
    companion object {
        const val TAG = "_MediaSource__Device"
        const val BITRATE_PRINT_INTERNAL = 10
    }

    /**
     * Bitrate and frame-rate callbacks are posted through this handler, so consumers receive them
     * on the main thread.
     */
    private val callbackHandler = Handler(Looper.getMainLooper())

    var onFrameRate: Consumer<Double>? = null
        set(value) {
            field = value
        }
    var onBitrate: Consumer<Double>? = null
        set(value) {
            field = value
        }
    /**
     * Receives true from the main looper once five seconds pass without a main video frame.
     */
    var onNoVideoFrame: Consumer<Boolean>? = null
        set(value) {
            field = value
        }

    /**
     * Statuses other than SUCCESS are only logged. On SUCCESS with production enabled, the camera
     * callbacks are registered again and both streams are restarted.
     */
    private val connectStatusObserver = Consumer<ConnectStatus> { status ->
        TGLog.i(
            TAG,
            "[${instanceIdentity}][${deviceId}][connect-status] status = ${status.status}",
        )
        if (status.status != Status.SUCCESS) return@Consumer
        if (produceEnabled) {
            TGLog.i(
                TAG,
                "[${instanceIdentity}][${deviceId}][connect-status] resume media transport ...",
            )
            if (autoObserverFrames()) {
                deviceFacade.cameraDoNotUseMe?.registerCameraAVListener(
                    internalDeprecatedFramesCallback,
                )
            }
            deviceFacade.cameraDoNotUseMe?.setOnCustomExtendedDataCallback(
                onCustomExtendedDataCallback,
            )
            // Callbacks are attached before the streams start, so frames that arrive right after
            // starting have a receiver.
            startVideo()
            startAudio()
            // reset no video timer
            updateNoVideoFrame()
        }
    }

    /**
     * A command payload has a null header, and a frame payload's missing header becomes an empty
     * array. A missing body becomes an empty array in both cases.
     */
    val onCustomExtendedDataCallback = object : OnCustomExtendedDataCallback {
        override fun onCommandExtendedData(type: Int, body: ByteArray?) {
            val extendedData = ExtendedData(
                header = null,
                data = body ?: ByteArray(0),
            )
            notifyExtendedData(extendedData)
        }

        override fun onFrameExtendedData(header: ByteArray?, body: ByteArray?) {
            val extendedData = ExtendedData(
                header = header ?: ByteArray(0),
                data = body ?: ByteArray(0),
            )
            notifyExtendedData(extendedData)
        }
    }

    override fun enableProduce(enable: Boolean) {
        super.enableProduce(enable)
        if (produceEnabled) {
            deviceFacade.customizedIoTDevice?.setOnVideoFrameListener(videoFrameListener)
            deviceFacade.customizedIoTDevice?.setOnAudioFrameListener(audioFrameListener)
            // requestVideoTransport calls its completion right away with Ret.success(). This
            // branch therefore runs before enableProduce returns.
            requestVideoTransport { ret ->
                TGLog.i(TAG, "[${instanceIdentity}][${deviceId}][enableVideoTransport] permission $ret")
                if (ret.success) {
                    if (autoObserverFrames()) {
                        deviceFacade.cameraDoNotUseMe?.registerCameraAVListener(
                            internalDeprecatedFramesCallback,
                        )
                    }
                    deviceFacade.cameraDoNotUseMe?.setOnCustomExtendedDataCallback(
                        onCustomExtendedDataCallback,
                    )
                    // When disconnected, only connect() is called here. Streams start later, from
                    // connectStatusObserver, once SUCCESS arrives.
                    if (!deviceFacade.connected()) {
                        TGLog.i(TAG, "[${instanceIdentity}][${deviceId}][enableVideoTransport] connect")
                        deviceFacade.connect()
                    } else {
                        TGLog.i(TAG, "[${instanceIdentity}][${deviceId}][enableVideoTransport] start video")
                        startVideo()
                        startAudio()
                        updateNoVideoFrame()
                    }
                } else {
                    TGLog.i(TAG, "[${instanceIdentity}][${deviceId}] stop video")
                    stopVideo()
                    stopAudio()
                    resetNoVideoFrame()
                }
            }
        } else {
            deviceFacade.customizedIoTDevice?.setOnVideoFrameListener(null)
            deviceFacade.customizedIoTDevice?.setOnAudioFrameListener(null)

            TGLog.i(TAG, "[${instanceIdentity}][${deviceId}] stop video")
            // Zero marks the bitrate window as unstarted, so the next main video frame opens a
            // fresh window.
            windowStartMillis = 0
            if (autoObserverFrames()) {
                deviceFacade.cameraDoNotUseMe?.unregisterCameraAVListener(
                    internalDeprecatedFramesCallback,
                )
            }
            stopVideo()
            stopAudio()
            resetNoVideoFrame()
        }
    }

    /**
     * Calls the completion synchronously on the caller's thread.
     */
    private fun requestVideoTransport(completion: Consumer<Ret>) {
        completion.accept(Ret.success())
    }

    abstract fun startVideo()
    abstract fun startAudio()
    abstract fun stopVideo()
    abstract fun stopAudio()

    /**
     * 是否自动注册 Camera 音视频帧回调，子类可覆写
     */
    open fun autoObserverFrames(): Boolean {
        return true
    }

    /**
     * The watchdog has its own handler, so removeCallbacksAndMessages(null) clears only the
     * watchdog. Bitrate posts queued on callbackHandler are left alone.
     */
    private val noVideoHandler = Handler(Looper.getMainLooper())
    fun resetNoVideoFrame() {
        noVideoHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Every call cancels the pending timeout and schedules a new one. Calling this for each frame
     * pushes the deadline back, so the timeout fires only after five quiet seconds.
     */
    fun updateNoVideoFrame() {
        noVideoHandler.removeCallbacksAndMessages(null)
        noVideoHandler.postDelayed(
            {
              TGLog.i(TAG, "[updateNoVideoFrame] ...")
              onNoVideoFrame?.accept(true)
            },
            5_000L,
        )
    }

    private var windowStartMillis = 0L
    private var receivedBytes = 0L
    private var lastReportMillis = 0L
    private var windowFrameCount = 0L
    private val decimalFormat = DecimalFormat("#.00")
    /**
     * Copied onto each main video frame before it is forwarded.
     */
    var starterUtcTimestamp = 0L

    /**
     * The window restarts when unstarted or after 54,000 frames (30*60*30). At 30 FPS that is
     * thirty minutes. Reports are computed at most about once per second and need at least one
     * elapsed second.
     */
    private fun updateReceivedBitrate(buffer: ByteArray) {
        // wrapping up
        if (windowStartMillis == 0L || windowFrameCount > 30 * 60 * 30) {
            TGLog.i(TAG, "[updateReceivedBitrate] ...")
            TGLog.i(TAG, "[updateReceivedBitrate]   |__reset")
            windowStartMillis = System.currentTimeMillis()
            receivedBytes = 0L
            windowFrameCount = 0
        }

        receivedBytes += buffer.size
        windowFrameCount++
        if (System.currentTimeMillis() - lastReportMillis > 1000) {
            // Example: 60 frames and 3,072,000 bytes over 2.0 s give 3000 KB / 2.0 = 1500 KB/s and
            // 60 / 2.0 = 30 FPS.
            val elapsed = (System.currentTimeMillis() - windowStartMillis) / 1000.0
            if (elapsed >= 1.0) {
                val fps = windowFrameCount * 1.0 / elapsed
                // The Long division by 1024 truncates to whole kilobytes before dividing by the
                // elapsed seconds.
                val kbps = receivedBytes / 1024 / elapsed
                callbackHandler.post {
                    onBitrate?.accept(kbps)
                    onFrameRate?.accept(fps)
                    // Logs only when the whole-second elapsed count is a multiple of ten, e.g. at
                    // 10 s and 20 s.
                    if (elapsed.toInt() % BITRATE_PRINT_INTERNAL == 0) {
                        TGLog.i(TAG, "[updateReceivedBitrate] ...")
                        TGLog.i(TAG, "[updateReceivedBitrate]   |__${decimalFormat.format(kbps)} KB/s")
                        TGLog.i(TAG, "[updateReceivedBitrate]   |__${decimalFormat.format(fps)} FPS")
                    }
                }
            }
            // This is updated even when elapsed is under one second, so the next attempt waits at
            // least another second.
            lastReportMillis = System.currentTimeMillis()
        }
    }

    private val audioFrameListener = Consumer<MediaFrame> {
        notifyAudioFrame(it)
    }

    private val videoFrameListener = Consumer<MediaFrame> {
        notifyVideoFrame(it)
    }

    /**
     * Every method drops frames while production is disabled and ignores null frames. Only main
     * video updates the statistics, resets the watchdog and gets the UTC stamp. Sub-stream video
     * and audio are forwarded unchanged.
     */
    @Deprecated(message = "Would be removed.", level = DeprecationLevel.WARNING)
    val internalDeprecatedFramesCallback: OnICameraAVListener = object : OnICameraAVListener {
            @Deprecated(message = "Deprecated in Java", level = DeprecationLevel.ERROR)
            override fun receiveSubVideoData(frame: AVFrames?) {
                if (!produceEnabled) return
                frame?.also {
                    notifyVideoFrame(MediaFrame(it))
                }
            }

            override fun receiveAudioData(frame: AVFrames?) {
                if (!produceEnabled) return
                frame?.also {
                    notifyAudioFrame(MediaFrame(it))
                }
            }

            override fun receiveVideoData(frame: AVFrames?) {
                if (!produceEnabled) return
                frame?.also {
                    updateReceivedBitrate(it.data)
                    updateNoVideoFrame()
                    TGLog.i(TAG, "[internalDeprecatedFramesCallback] onUtcTimestampUpdate: ${starterUtcTimestamp}")
                    it.starterUtcTimestamp = starterUtcTimestamp
                    notifyVideoFrame(MediaFrame(it))
                }
            }
        }

    /**
     * The init block follows every property initializer. Handlers and callbacks therefore exist
     * before the facade can deliver a status to connectStatusObserver.
     */
    init {
        deviceId = deviceFacade.deviceId
        deviceFacade.observeConnectStatus(connectStatusObserver)
    }
}
