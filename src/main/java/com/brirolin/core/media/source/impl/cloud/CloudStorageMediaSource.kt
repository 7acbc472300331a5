/*
 * Plays cloud-stored recordings as a MediaSource by turning playback times into segment downloads
 * and passing the downloaded bytes to a decoder thread. A seek snaps the time, restarts both
 * worker threads, and passes the time through seekQueueHandler into timeQueue. The ObtainLooper
 * thread takes each time, checks it against the data-source window and enqueues a download on
 * ObjectStorageService. The storage observer keeps only results for currentTime, passes data to
 * CloudDecodeThread, and steps forward through seekNext until the window end, when onComplete is
 * posted. setDataSource must be called before seek, and the decoder starts only after the
 * decryption key requested in init has arrived.
 */
package com.brirolin.core.media.source.impl.cloud

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.camera.base.tookit.ConsoleEvents
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.MediaSource
import com.brirolin.core.media.source.impl.Speed
import com.brirolin.iot.core.cloud.storage.ObjectStorageService
import com.brirolin.iot.core.cloud.storage.Observer
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.CloudDecodeThread
import com.tg.data.media.OnCloudDecodeEmptyListener
import com.tg.data.media.OnCloudDecodeListener
import java.util.LinkedList
import java.util.TimeZone
import java.util.concurrent.LinkedBlockingQueue

/**
 * 云存储媒体源
 */
open class CloudStorageMediaSource(
    private val context: Context,
    _deviceId: String,
) : MediaSource() {

    // 数据源：时间范围+OSS标识
    data class DataSource(
        @SerializedName("start_time") var startTime: Long? = 0L,
        @SerializedName("end_time") var endTime: Long? = 0L,
        @SerializedName("ossid") var ossId: String? = "",
    )

    // 常量
    companion object {

        const val TAG = "_MediaSource_Cloud_"

        const val ERROR_CODE_DECODE_ERROR = 1281 + 1
        const val ERROR_CODE_DOWNLOAD_ERROR = 1281 + 0

        const val FILE_NOT_FOUND_ERROR_CODE = 404

        /**
         * Number of not-found failures in a row for the wanted time before onError is posted; at
         * 1, every such failure reports.
         */
        const val DEFAULT_FILE_NOT_FOUND_THRESHOLD = 1

        /**
         * From this many consecutive successes on, each next step waits SEEK_NEXT_DELAY_MILLIS
         * instead of running at once; the count resets only on a failure or stop.
         */
        const val CONTINUOUS_SUCCESS_THRESHOLD = 5

        /**
         * Seconds taken off a snapped seek time, and also added as slack below the window start in
         * the download loop and in isWithinDataSource.
         */
        const val DEFAULT_SEEK_RESERVED_SECOND = 5

        const val MILLIS_PER_SECOND = 1000L
        /**
         * Each seekNext moves currentTime forward by this amount, the same 5-second grid that
         * seek() snaps to.
         */
        const val SEEK_STEP_MILLIS = 5 * MILLIS_PER_SECOND
        const val DEFAULT_PREFETCH_MILLIS = 2 * MILLIS_PER_SECOND
        /**
         * Delay before the end frame; a successful download within this delay cancels it.
         */
        const val END_FRAME_DELAY_MILLIS = MILLIS_PER_SECOND / 2
        const val DEFAULT_OBTAIN_RETRY_LIMIT = 5
        const val DEFAULT_DECODE_RETRY_LIMIT = 5
        const val SEEK_NEXT_DELAY_MILLIS = 3000L
    }

    // 获取状态回调接口
    interface ObtainStatusObserver {
        fun onStart(time: Long)
        fun onSuccess(time: Long)
        fun onComplete()
        fun onDataSourceChanged(dataSource: DataSource)
        /**
         * time is -1 when the storage service fails to configure, otherwise the wanted segment
         * time.
         */
        fun onError(time: Long, code: Int, message: String)
        /**
         * Called when the decryption key arrives, and after setDataSource if a key is already
         * held.
         */
        fun onInitSuccess() {}
    }

    /**
     * Most callbacks reach this observer through callbackHandler on the main looper, but
     * onConfiguredFailure and the key callback in init call it directly on whatever thread invokes
     * them.
     */
    private var obtainStatusObserver: ObtainStatusObserver? = null

    fun setObtainStatusObserver(observer: ObtainStatusObserver?) {
        obtainStatusObserver = observer
    }

    // Handler 工具
    private val seekHandler = Handler(Looper.getMainLooper())
    /**
     * Kept apart from seekHandler so seekInternal can drop a pending queue offer without
     * cancelling a delayed seekNext; stop clears seekHandler itself.
     */
    private val seekQueueHandler = Handler(Looper.getMainLooper())
    private val callbackHandler = Handler(Looper.getMainLooper())
    /**
     * Holds only delayed end-frame posts, so a successful download or stop can cancel them all
     * with one call.
     */
    private val endFrameHandler = Handler(Looper.getMainLooper())

    // 时间队列
    private val timeQueue = LinkedBlockingQueue<Long>()

    // 数据源、状态字段
    private var decryptKey = ""
    /**
     * -1 means no pending time; resume replays it only when it is above zero.
     */
    private var pauseSeekTime = -1L
    /**
     * Device default until requireTimezone supplies one; used when formatting times and given to
     * the storage service before each enqueue.
     */
    var timeZone = TimeZone.getDefault()

    private var downloadPending = false
    /**
     * Set by onConfiguredSuccess or by a successful enqueue, and cleared by stop; seekNext and
     * onDownloadFailure do nothing while it is false.
     */
    private var ossReady = false
    /**
     * Set by stop and cleared by restartThread; enableProduce(true) restarts the threads only
     * while it is set.
     */
    private var stopped = false
    private var paused = false

    private var storageService: ObjectStorageService? = null
    /**
     * Written by the download thread on every take, before validation; download results for any
     * other time are dropped.
     */
    private var currentTime = 0L

    private var dataSource: DataSource? = null
    private var seekReservedSecond = DEFAULT_SEEK_RESERVED_SECOND
    /**
     * Hex identity hash of this instance, passed as the recorder tag with each video frame given
     * to MediaCaptureAssistant.
     */
    private var recorderName = Integer.toHexString(hashCode())

    /**
     * Time the last not-found statistic was sent; starts at 0, so the first not-found failure
     * always sends one.
     */
    private var lastStatsTime = 0L
    /**
     * Public so callers can change how many consecutive not-found failures trigger onError.
     */
    var fileNotFoundThreshold = DEFAULT_FILE_NOT_FOUND_THRESHOLD
    /**
     * Not-found entries gathered since the last statistic was sent; cleared each time one is sent.
     */
    private val notFoundRecords = LinkedList<String>()
    private var continuousSuccessCount = 0
    private var notFoundCount = 0

    // 解码相关
    private var cloudDecoder: CloudDecodeThread? = null
    private var decodeThread: Thread? = null
    /**
     * Guards startDecodeThread so a second decoder is not created until stopDecodeThread clears
     * it.
     */
    private var decodeStarted = false

    // 下载相关
    private var downloadLoop: ObtainLooper? = null
    private var downloadThread: Thread? = null

    // 监听器：云存解码回调
    private val onDecodeListener = object : OnCloudDecodeListener {
        // Frames are dropped while production is disabled; otherwise each video frame goes both to
        // listeners and to MediaCaptureAssistant.
        override fun onCloudDecodeVideoData(avFrames: AVFrames?) {
            if (!produceEnabled) return
            avFrames?.let {
                notifyVideoFrame(MediaFrame(it))
                MediaCaptureAssistant.enqueueReceivedVideo(
                    it.mediaCodec,
                    it.isKeyFrame,
                    it.data,
                    it.subType,
                    recorderName
                )
            }
        }

        override fun onCloudDecodeAudioData(avFrames: AVFrames?) {
            if (!produceEnabled) return
            avFrames?.let { notifyAudioFrame(MediaFrame(it)) }
        }

        // Reports a decode error for the current time and broadcasts a console event, but does not
        // step forward.
        override fun onCloudDecodeFileError() {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][onCloudDecodeFileError] ")
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][ObtainStatusObserver] onError: Decode failed")
            callbackHandler.post {
                obtainStatusObserver?.onError(
                    currentTime,
                    ERROR_CODE_DECODE_ERROR,
                    "Decode failed"
                )
            }
            ConsoleEvents.broadcast(
                ConsoleEvents.Level.NOTICE,
                deviceId,
                "cloud-file-download-error",
                "Decode Error."
            )
        }

        override fun onCloudDecodeFileStart() {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][onCloudDecodeFileStart] ")
        }
    }

    // 解码空回调：延迟发出结束帧
    private val decodeEmptyListener = OnCloudDecodeEmptyListener {
        // When the decoder runs out of data, an end frame goes out after END_FRAME_DELAY_MILLIS
        // unless a new segment arrives first.
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][OnCloudDecodeEmpty] ")
        endFrameHandler.postDelayed({
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][End-Frame-Handler] invoke ...")
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][ObtainStatusObserver] create END-FRAME")
            notifyVideoFrame(MediaFrame.End())
        }, END_FRAME_DELAY_MILLIS)
    }

    // 下载流程监听（依赖 ossReady）
    private val observer = object : Observer {
        // The enqueue that created the service may have returned false, so currentTime is queued
        // again once configuration succeeds.
        override fun onConfiguredSuccess() {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][onConfiguredSuccess] ")
            notFoundCount = 0
            ossReady = true
            seekInternal(currentTime)
        }

        override fun onConfiguredFailure(code: Int, message: String) {
            TGLog.i(
                TAG,
                "[${instanceIdentity}][${deviceId}][onConfiguredFailure] $code, $message"
            )
            // Called directly rather than through callbackHandler, with -1 as the time.
            obtainStatusObserver?.onError(-1L, code, message)
        }

        override fun onDownloadStart(time: Long) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][onDownloadStart]")
            callbackHandler.post {
                obtainStatusObserver?.onStart(currentTime)
            }
        }

        override fun onDownloadFailure(code: Int, message: String, time: Long) {
            // Failures arriving before the service is ready are ignored and do not step forward.
            if (!ossReady) {
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][onDownloadFailure] not init.")
                return
            }
            // A failure for a time other than currentTime is stale and is dropped without
            // stepping.
            if (time != currentTime) {
                TGLog.i(
                    TAG,
                    "[${instanceIdentity}][${deviceId}]" +
                            "[onDownloadFailure]  NOTICE: NOT-THE-SAME-WE-WANT: " +
                            asTime(time, timeZone) + ", expect " +
                            asTime(currentTime, timeZone)
                )
                return
            }

            TGLog.i(
                TAG,
                "[${instanceIdentity}][${deviceId}][onDownloadFailure] " +
                        "$code, $message, ${asTime(time, timeZone)}"
            )

            // Any failure restarts the count that decides when stepping is delayed.
            continuousSuccessCount = 0
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][onDownloadFailure] reset continuousSuccessCount")

            if (FILE_NOT_FOUND_ERROR_CODE == code) {
                notFoundRecords.addLast("$code:${asTime(time, timeZone)}")
                // Sends at most one statistic per 5 seconds; not-found entries in between pile up
                // and go out together with the next one sent.
                if ((System.currentTimeMillis() - lastStatsTime) > 5 * MILLIS_PER_SECOND) {
                    lastStatsTime = System.currentTimeMillis()
                    Statistics.create("client_media_control", "云录下载失败")
                        .ext("有${notFoundRecords.size}个文件不存在，最近一个为${asTime(time, timeZone)}")
                        .enqueue()
                    notFoundRecords.clear()
                }

                // With threshold 3, the third, sixth and later not-found failures in a row report;
                // a success or onConfiguredSuccess resets the count.
                notFoundCount++
                if (notFoundCount >= fileNotFoundThreshold) {
                    notFoundCount = 0
                    TGLog.i(
                        TAG,
                        "[${instanceIdentity}][${deviceId}]" +
                                "[onDownloadFailure] onError: File not found " +
                                "for $fileNotFoundThreshold times, ${asTime(currentTime, timeZone)}"
                    )

                    val startTime = dataSource?.startTime ?: 0L
                    // Times in the lead-in before startTime, which seek produces by subtracting
                    // the reserve, fail without telling the observer.
                    if (currentTime >= startTime) {
                        TGLog.i(
                            TAG,
                            "[$instanceIdentity][$deviceId][onDownloadFailure] onError:     notify to observer"
                        )
                        callbackHandler.post {
                            obtainStatusObserver?.onError(
                                currentTime,
                                FILE_NOT_FOUND_ERROR_CODE,
                                "File not found"
                            )
                        }
                        ConsoleEvents.enqueue(
                            ConsoleEvents.Level.NOTICE,
                            deviceId,
                            "cloud-file-download-not-found",
                            asTime(currentTime, timeZone).toString()
                        )
                    } else {
                        TGLog.i(
                            TAG,
                            "[$instanceIdentity][$deviceId][onDownloadFailure] onError:     NOT notify because " +
                                    "not under data-source"
                        )
                    }
                }
            } else {
                // Non-not-found failures always report to the observer; an empty message falls
                // back to a text built from the code.
                val errorMsg = if (TextUtils.isEmpty(message)) {
                    "下载失败 ($code)"
                } else {
                    "$code, $message"
                }
                ConsoleEvents.enqueue(
                    ConsoleEvents.Level.NOTICE,
                    deviceId,
                    "cloud-file-download-error",
                    "Error: $errorMsg"
                )
                TGLog.i(
                    TAG,
                    "[${instanceIdentity}][${deviceId}][onDownloadFailure] " +
                            "$errorMsg, ${asTime(currentTime, timeZone)}"
                )
                callbackHandler.post {
                    obtainStatusObserver?.onError(currentTime, ERROR_CODE_DOWNLOAD_ERROR, errorMsg)
                }
            }

            // Every failure that gets this far steps to the next time, so a missing segment is
            // skipped instead of stalling playback.
            seekNext()
        }

        override fun onDownloadSuccess(data: ByteArray, time: Long) {
            // Lower bound includes the same slack as the download loop, and the upper bound is
            // endTime itself.
            if (!isWithinDataSource(time)) {
                TGLog.i(
                    TAG,
                    "[${instanceIdentity}][${deviceId}][onDownloadSuccess] " +
                            "ignore \"${asTime(time, timeZone)}\"" +
                            ", not-within-data-source"
                )
                return
            }
            if (time != currentTime) {
                TGLog.i(
                    TAG,
                    "[${instanceIdentity}][${deviceId}]" +
                            "[onDownloadSuccess] " +
                            "NOTICE: NOT-THE-SAME-WE-WANT: ${
                                asTime(
                                    time,
                                    timeZone
                                )
                            }, expect ${
                                asTime(
                                    currentTime,
                                    timeZone
                                )
                            }"
                )
                return
            }

            ConsoleEvents.enqueue(
                ConsoleEvents.Level.INFO,
                deviceId,
                "cloud-file-download-success",
                asTime(currentTime, timeZone)
            )

            notFoundCount = 0
            // New data has arrived, so any end frame waiting from an empty decoder is cancelled.
            endFrameHandler.removeCallbacksAndMessages(null)

            // Skipped if no decoder exists, for example when the decryption key was missing at
            // restart.
            cloudDecoder?.addData(data)
            downloadPending = false

            TGLog.i(
                TAG,
                "[${instanceIdentity}][${deviceId}]" +
                        "[onDownloadSuccess] time: ${asTime(time)} , size = ${data.size}"
            )

            callbackHandler.post {
                obtainStatusObserver?.onSuccess(currentTime)
            }

            continuousSuccessCount++
            TGLog.i(
                TAG,
                "[${instanceIdentity}][${deviceId}]" +
                        "[onDownloadSuccess] continuousSuccessCount: $continuousSuccessCount"
            )

            // With threshold 5, the fifth and every later success in a row waits 3000 ms before
            // requesting the next step.
            if (continuousSuccessCount >= CONTINUOUS_SUCCESS_THRESHOLD) {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][$deviceId][onDownloadSuccess] reached threshold, delay seekNext by 3000ms"
                )
                seekHandler.postDelayed({ seekNext() }, SEEK_NEXT_DELAY_MILLIS)
            } else {
                seekNext()
            }
        }
    }

    // 下载线程：消费 timeQueue，按 OSS 下载
    private inner class ObtainLooper : Runnable {
        /**
         * Checked only between takes; stopDownloadThread also interrupts the thread so a blocked
         * take ends.
         */
        private var running = false
        fun setRunning(running: Boolean) {
            this.running = running
        }

        override fun run() {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][Obtain-Looping] STARTED ...")
            while (running) {
                try {
                    TGLog.i(TAG, "[$instanceIdentity][$deviceId][Obtain-Looping]  ...")
                    // Blocks until seekInternal offers a time; currentTime is updated even if the
                    // checks below reject that time.
                    currentTime = timeQueue.take()
                    dataSource?.also ds@{ dataSource ->
                        if (TextUtils.isEmpty(dataSource.ossId)) {
                            TGLog.i(
                                TAG,
                                "[$instanceIdentity][$deviceId][Obtain-Looping] empty oss id"
                            )
                            // return@ds ends only this pass; the loop goes on to the next take.
                            return@ds
                        }

                        // Example: start 10:00:00 with reserve 5 accepts times from 09:59:45 up
                        // to, but not including, end plus 5 s.
                        val valid = (
                                (currentTime >= ((dataSource.startTime ?: 0L) -
                                        MILLIS_PER_SECOND * 10 -
                                        seekReservedSecond * 1000L)) &&
                                        (currentTime < ((dataSource.endTime ?: 0L) +
                                                MILLIS_PER_SECOND * 5))
                                )
                        if (!valid) {
                            TGLog.i(
                                TAG,
                                "[$instanceIdentity][$deviceId][Obtain-Looping] seek time not valid"
                            )
                            return@ds
                        }

                        // Created lazily on the first valid take after each stop, which destroys
                        // it and sets it to null.
                        if (storageService == null) {
                            storageService = ObjectStorageService(context, deviceId, observer)
                            ossReady = false
                            TGLog.i(
                                TAG,
                                "[$instanceIdentity][$deviceId][Obtain-Looping] create service."
                            )
                        }
                        timeZone?.let { timezone ->
                            storageService?.setTimeZone(timezone)
                        }
                        val ossid = dataSource.ossId ?: ""
                        // A false result leaves the time unrequested until onConfiguredSuccess
                        // queues currentTime again.
                        ossReady = storageService?.enqueue(ossid, currentTime) ?: false

                        if (ossReady) {
                            TGLog.i(
                                TAG,
                                "[$instanceIdentity][$deviceId][ObtainStatusObserver] " +
                                        "onStart, ${asTime(currentTime, timeZone)}"
                            )
                            return@ds
                        }
                        TGLog.i(
                            TAG,
                            "[$instanceIdentity][$deviceId][Obtain-Looping] oss not init success"
                        )
                    } ?: run {
                        TGLog.i(
                            TAG,
                            "[$instanceIdentity][$deviceId][Obtain-Looping] no Data-source found !"
                        )
                    }
                } catch (e: InterruptedException) {
                    // An interrupt from stopDownloadThread lands here; the loop then checks
                    // running, which stop has already cleared.
                    e.printStackTrace()
                    TGLog.i(TAG, "[$instanceIdentity][${deviceId}][Obtain-Looping] InterruptedException $e")
                }
            }
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][Obtain-Looping] STOPPED.")
        }
    }

    /**
     * Starts two async queries: the decryption key that startDecodeThread needs, and the device
     * time zone.
     */
    init {
        this.deviceId = _deviceId
        TGLog.i(TAG, "[$instanceIdentity][${deviceId}][init] ")
        DeviceInfoQuery.requireVideoDecryptionKey(deviceId) { resp ->
            if (resp.success) {
                decryptKey = resp.data ?: ""
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][${deviceId}]" +
                            "[requireVideoDecryptionKey] success"
                )
                obtainStatusObserver?.onInitSuccess()
            } else {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][${deviceId}]" +
                            "[requireVideoDecryptionKey] failed : " +
                            "${resp.code}, ${resp.message}"
                )
            }
        }
        DeviceInfoQuery.requireTimezone(deviceId) { resp ->
            if (resp.success) {
                resp.data?.let { info ->
                    TGLog.i(TAG, "[$instanceIdentity][${deviceId}][requireTimezone] success:  $resp")
                    // When format() gives null, the current timeZone is kept.
                    info.format()?.let {
                        timeZone = it
                        TGLog.i(
                            TAG,
                            "[$instanceIdentity][${deviceId}][requireTimezone] set as:  $timeZone"
                        )
                    }
                }
            } else {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][${deviceId}]" +
                            "[requireTimezone] failed: ${resp.code}, ${resp.message}"
                )
            }
        }
    }

    override fun playType(): Int = 1

    /**
     * Disabling production stops everything; enabling it restarts the threads only if they were
     * stopped.
     */
    override fun enableProduce(enable: Boolean) {
        super.enableProduce(enable)
        if (!produceEnabled) {
            stop()
        } else {
            if (stopped) {
                restartThread()
            }
        }
    }

    /**
     * Returns whether a next time was queued. Example: currentTime 10:00:55 with end 10:01:00
     * gives 55+5 >= 60, so onComplete is posted instead.
     */
    private fun seekNext(): Boolean {
        if (!ossReady) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][seekNext] skip, oss not ready")
            return false
        }
        dataSource?.let {
            if (isEndOfDataSource()) {
                TGLog.i(
                    TAG,
                    "[$instanceIdentity][${deviceId}][seekNext] reach the end of data-source."
                )
                TGLog.i(TAG, "[$instanceIdentity][$deviceId][ObtainStatusObserver] onComplete")
                callbackHandler.post { obtainStatusObserver?.onComplete() }
                return false
            }
            seekInternal(currentTime + SEEK_STEP_MILLIS)
            return true
        }
        return false
    }

    /**
     * Without a key, the error goes to sourceObtainStatusListener and no decoder is created,
     * though restartThread still starts the download thread.
     */
    private fun startDecodeThread() {
        if (decodeStarted) return
        if (TextUtils.isEmpty(decryptKey)) {
            TGLog.i(
                TAG,
                "[$instanceIdentity][${deviceId}][startDecodeThread] failed, decryptKey empty"
            )
            sourceObtainStatusListener?.accept(Ret.error(-1, "empty decryption key"))
            return
        }
        cloudDecoder = CloudDecodeThread().apply {
            setListener(onDecodeListener)
            setEmptyListener(decodeEmptyListener)
            setDesKey(decryptKey)
            resume()
        }
        // The decoder runs on its own thread; frames come back through onDecodeListener.
        decodeThread = Thread(cloudDecoder!!)
        decodeThread?.start()
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][startDecodeThread] ")
        decodeStarted = true
    }

    private fun startDownloadThread() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][startDownloadThread] ")
        downloadLoop = ObtainLooper().apply { setRunning(true) }
        downloadThread = Thread(downloadLoop)
        downloadThread?.start()
    }

    /**
     * Clears queued data before stopping so leftover segments are not decoded, then interrupts the
     * thread.
     */
    private fun stopDecodeThread() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopDecodeThread] ")
        cloudDecoder?.clearData()
        cloudDecoder?.stop()
        decodeThread?.let {
            runCatching {
                if (!it.isInterrupted) {
                    it.interrupt()
                }
            }
        }
        decodeStarted = false
    }

    private fun stopDownloadThread() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stopDownloadThread] ")
        // Clearing running first lets the interrupted loop exit instead of waiting for another
        // time.
        downloadLoop?.setRunning(false)
        downloadThread?.let {
            runCatching {
                if (!it.isInterrupted) {
                    it.interrupt()
                }
            }
        }
    }

    /**
     * stop() destroys the service and clears the queue, so each restart needs a new service and
     * configuration before downloads resume.
     */
    private fun restartThread() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][restartThread]")
        stop()
        startDecodeThread()
        startDownloadThread()
        stopped = false
    }

    /**
     * Affects only later seekInternal calls; a time already in timeQueue still downloads.
     */
    fun pause() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][pause] ")
        paused = true
    }

    fun paused(): Boolean = paused

    /**
     * Replays the time held back while paused, if there is one.
     */
    fun resume() {
        TGLog.i(TAG, "[$instanceIdentity][${deviceId}][resume] pauseSeekTime = $pauseSeekTime")
        paused = false
        if (pauseSeekTime > 0) {
            seekInternal(pauseSeekTime)
        }
    }

    /**
     * Validates against the data source, restarts the threads, then queues a time snapped to the
     * 5-second grid minus the reserve.
     */
    fun seek(time: Long) {
        val s1 = asTime(time, timeZone)
        ConsoleEvents.enqueue(
            ConsoleEvents.Level.NOTICE, deviceId, "cloud-file-download-start",
            "${s1}至${dataSource?.endTime?.let { asTime(it, timeZone) ?: "" } ?: ""}"
        )

        TGLog.i(TAG, "[$instanceIdentity][$deviceId][seek] time = $time")
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][seek] time.format = $s1")

        // Valid range is [startTime, endTime); with no data source set, the error goes to
        // sourceObtainStatusListener and nothing is queued.
        dataSource?.let { ds ->
            if (time < (ds.startTime ?: 0L) || time >= (ds.endTime ?: 0L)) {
                TGLog.i("_MediaSource_Cloud_", "[$instanceIdentity][$deviceId][seek] time not valid")
                sourceObtainStatusListener?.accept(Ret.error(-1, "time not valid within data source"))
                return
            }
        } ?: run {
            TGLog.i(
                "_MediaSource_Cloud_",
                "[$instanceIdentity][$deviceId][seek] make sure call \"setCloudIndex()\" first"
            )
            sourceObtainStatusListener?.accept(Ret.error(-1, "make sure you call \"setDataSource()\" first"))
            return
        }

        Statistics.create("client_media_control", "云端录像跳转")
            .ext(s1).enqueue()

        // Reset before the restart so the base class treats the next frame as the first after this
        // seek.
        firstReceived = false
        restartThread()

        // A reserve of 0 set through setSeekReservedSecond becomes 5 at the next seek; negative
        // values are kept.
        if (seekReservedSecond == 0) {
            seekReservedSecond = DEFAULT_SEEK_RESERVED_SECOND
        }
        // Example: time 1,000,007,300 ms gives 1,000,007 s, minus 2 for the grid and 5 for the
        // reserve, which is 1,000,000 s; the milliseconds are dropped.
        val fixTime =
            time / MILLIS_PER_SECOND - (time / MILLIS_PER_SECOND) % 5 - seekReservedSecond
        val fixed = fixTime * 1000
        TGLog.i(
            "_MediaSource_Cloud_",
            "[$instanceIdentity][$deviceId][seek] fixTime.format = " +
                    "${asTime(fixed, timeZone)} (${seekReservedSecond}s reserved)"
        )
        // The restarted download thread takes this time and, since stop destroyed the service,
        // creates a new one first.
        seekInternal(fixed)
    }

    /**
     * Stores the window and stops playback; a later seek is needed to start downloading.
     */
    fun setDataSource(dataSource: DataSource) {
        val startTimeString = dataSource.startTime?.let { asTime(it, timeZone) }
        val endTimeString = dataSource.endTime?.let { asTime(it, timeZone) }

        TGLog.i(
            "_MediaSource_Cloud_",
            "[$instanceIdentity][$deviceId][setDataSource] source = $dataSource"
        )
        TGLog.i("_MediaSource_Cloud_", "[$instanceIdentity][$deviceId][setDataSource]     timezone = ${timeZone.id}")

        // Stored as a copy so later changes to the caller's object leave the playback window
        // alone.
        this.dataSource = DataSource(dataSource.startTime, dataSource.endTime, dataSource.ossId)
        TGLog.i(
            "_MediaSource_Cloud_",
            "[$instanceIdentity][$deviceId][setDataSource]     eventStart = $startTimeString"
        )
        TGLog.i(
            "_MediaSource_Cloud_",
            "[$instanceIdentity][$deviceId][setDataSource]     eventEnd = $endTimeString"
        )

        TGLog.i(TAG, "[$instanceIdentity][$deviceId][ObtainStatusObserver] onDataSourceChanged.")
        callbackHandler.post {
            // Receives the caller's object, not the stored copy.
            obtainStatusObserver?.onDataSourceChanged(dataSource)
            if (decryptKey.isNotEmpty()) {
                obtainStatusObserver?.onInitSuccess()
            }
        }

        stop()
    }

    /**
     * Takes effect at the next seek and widens the lower bound of both window checks.
     */
    fun setSeekReservedSecond(time: Int) {
        seekReservedSecond = time
    }

    override fun setSpeed(speed: Speed) {
        super.setSpeed(speed)
        TGLog.i(TAG, "[setSpeed] notify speed changed.")
        // Emits a speed marker frame through the video path so consumers see the change.
        notifyVideoFrame(MediaFrame.Speed())
    }

    /**
     * Handlers are cleared first so no delayed seekNext or end frame fires during teardown; the
     * threads are stopped before the service is destroyed and the queue emptied.
     */
    @Synchronized
    fun stop() {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][stop] ")
        stopped = true
        paused = false
        pauseSeekTime = -1L
        continuousSuccessCount = 0
        seekHandler.removeCallbacksAndMessages(null)
        endFrameHandler.removeCallbacksAndMessages(null)

        stopDownloadThread()
        stopDecodeThread()

        ossReady = false
        cloudDecoder?.clearData()
        // Set on the decoder after stopDecodeThread has already stopped it and cleared its data.
        cloudDecoder?.forceStopped = true
        storageService?.destroy()
        storageService = null
        timeQueue.clear()
    }

    private fun isEndOfDataSource(): Boolean {
        // Example: end 10:01:00 and currentTime 10:00:55 returns true, because the next step would
        // reach the end.
        return (currentTime + SEEK_STEP_MILLIS) >= (dataSource?.endTime ?: 0L)
    }

    /**
     * Only the newest offer survives, because pending posts are removed first; while paused, the
     * time is held for resume.
     */
    private fun seekInternal(time: Long) {
        TGLog.i(TAG, "[$instanceIdentity][${deviceId}][seekInternal] ${DateUtil.getStrToTime(time)}")
        seekQueueHandler.removeCallbacksAndMessages(null)
        if (paused) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][seekInternal]     PAUSE")
            pauseSeekTime = time
        } else {
            pauseSeekTime = -1L
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][seekInternal]     offer to queue")
            // The offer runs on the main looper, so the download thread sees it after this post
            // runs.
            seekQueueHandler.post { timeQueue.offer(time) }
        }
    }

    private fun isWithinDataSource(time: Long): Boolean {
        // This lower bound keeps the same 10 s slack plus seek reserve used in the download loop,
        // so a segment that loop accepts is not dropped here.
        val lowerBound = (dataSource?.startTime ?: 0L) - MILLIS_PER_SECOND * 10 -
                seekReservedSecond * 1000L
        // Exclusive end with no slack, while the download loop accepts times up to 5 s past
        // endTime.
        val upperBound = dataSource?.endTime ?: 0L
        return lowerBound <= time && time < upperBound
    }
}
