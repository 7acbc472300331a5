/*
 * Downloads a time range of a device's cloud-stored recordings and writes each video channel to an
 * MP4 file. setDataSource clamps the range and keeps its start as the seek time. download fetches
 * a server permission, and once both that permission and the media source's init callback have
 * arrived, startVideoDownload seeks and turns on frame production. Video frames go to one
 * DeviceScreenRecord per channel, while audio is decoded to 16-bit PCM and appended to every
 * recorder. When the source completes or fails, a delayed finishRecord writes the files and then
 * destroy releases the audio objects and reports traffic stats; per-channel results reach the
 * observer in batches.
 */
package com.brirolin.core.media.source.impl.cloud

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.util.Consumer
import com.google.gson.annotations.SerializedName
import com.brirolin.base.toolkit.asTime
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.media.render.DeviceScreenRecord
import com.brirolin.core.media.source.MediaFrame
import com.tg.appcommon.android.TGLog
import com.tg.audio.MobileAEC
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.AacDecoder
import com.tg.data.media.AudioUtils
import com.tg.data.media.G711Code
import java.io.File
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

/**
 * deviceId is passed to the media source and is also sent as the uuid in the streaming stats
 * report.
 */
class CloudStorageDownloader(private val context: Context, private val deviceId: String) {

    private val logTag = "CloudStorageDownloader"


    private var mobileAec: MobileAEC? = null
    /**
     * One queue holds both the posted startVideoDownload calls and the delayed finishRecord, so
     * removeCallbacksAndMessages(null) on it cancels both kinds at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept apart from mainHandler so that clearing the finish timer never drops a pending result
     * batch, and the reverse.
     */
    private val resultHandler = Handler(Looper.getMainLooper())
    private val mediaSource = CloudStorageMediaSource(context, deviceId)
    private var timeZone: TimeZone = TimeZone.getDefault()

    private var startTime: Long = 0
    /**
     * Set by setDataSource to the clamped range start and used by the next startVideoDownload; it
     * stays 0 if no range was ever set.
     */
    private var seekTime: Long = 0
    /**
     * Running total of video and audio payload sizes. destroy reports it only when it is above
     * zero.
     */
    private var dataBytes: Long = 0

    private var cloudStorageCompleted = false
    /**
     * This flag and ossInitialized must both be true before a start; whichever arrives second
     * posts startVideoDownload.
     */
    private var deviceVideoPermitted = false
    var witdh = 0
    var height = 0
    /**
     * Keeps startVideoDownload from running twice within one run; download and cancel reset it.
     */
    private var downloadStarted: Boolean = false
    private var ossInitialized = false
    /**
     * Set by the source's onSuccess and cleared on each data source change; at onComplete it
     * decides between finishing the files and reporting an error.
     */
    private var obtainSuccess = false
    var downloaderStatusObserver: DownloaderStatusObserver? = null
    private var aacDecoder: AacDecoder? = null
    /**
     * Keyed by the frame subType, with one recorder per channel; finishRecord uses the key as the
     * file-name suffix when it is 1 or more.
     */
    private val screenRecords = ConcurrentHashMap<Int, DeviceScreenRecord>()
    /**
     * Filled per channel and emptied each time a batch goes to the observer.
     */
    private var downloadResults: MutableList<DownloadResult> = mutableListOf()

    //最终视频的保存地址
    private var fileUrl: String? = null
    private var saveDirectory =
        android.os.Environment.getExternalStorageDirectory().toString() + File.separator + android.os.Environment.DIRECTORY_DCIM

    private val videoFrameConsumer = Consumer<MediaFrame> { mediaFrame: MediaFrame ->
        handleVideoFrame(mediaFrame)
    }

    private val audioFrameConsumer = Consumer<MediaFrame> { mediaFrame: MediaFrame ->
        handleAudioFrame(mediaFrame)
    }

    /**
     * Source status failures go straight to the observer, and a null message becomes an empty
     * string.
     */
    private val sourceStatusConsumer = Consumer<Ret> { ret ->
        downloaderStatusObserver?.onError(ret.code, ret.message ?: "")
    }

    init {
        TGLog.i(logTag, "[CloudStorageDownloader] init")
        //观察数据状态
        mediaSource.setObtainStatusObserver(object : CloudStorageMediaSource.ObtainStatusObserver {
            override fun onSuccess(time: Long) {
                obtainSuccess = true
                Log.i(logTag, "[ObtainStatus-Observer][onSuccess] time = ${asTime(time, timeZone)}")
            }

            override fun onError(time: Long, code: Int, message: String) {
                Log.i(
                    logTag,
                    "[ObtainStatus-Observer][onError] time = ${asTime(time, timeZone)}, code = $code, message = $message "
                )
                // An error does not report failure here: whatever was recorded is finished after 2
                // s, unless an onStart cancels the timer first.
                finishRecordDelayed(2000)
            }

            override fun onComplete() {
                Log.i(
                    logTag,
                    "[ObtainStatus-Observer][onComplete] "
                )
                cloudStorageCompleted = true
                // A completion with no successful fetch since the last data source change counts
                // as a failure, so the recorders are not finished.
                if (!obtainSuccess) {
                    downloaderStatusObserver?.onError(-1, "download failed")
                } else {
                    TGLog.i(logTag, "[onComplete] finishRecord")
                    finishRecordDelayed(1000)
                }
            }

            override fun onStart(time: Long) {
                Log.i(
                    logTag,
                    "[ObtainStatus-Observer][onStart] time = ${asTime(time, timeZone)}"
                )
                // A new fetch start cancels any pending finish timer, and also any start still
                // posted on mainHandler.
                mainHandler.removeCallbacksAndMessages(null)
            }

            override fun onInitSuccess() {
                Log.i(
                    logTag,
                    "[ObtainStatus-Observer][onInitSuccess] "
                )
                ossInitialized = true
                // Covers the case where the config permission arrived before the source finished
                // its init.
                if (deviceVideoPermitted) {
                    mainHandler.post {
                        startVideoDownload()
                    }
                }
            }

            override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
                // Each new range must report its own success before its completion is treated as
                // usable.
                obtainSuccess = false
                Log.i(
                    logTag,
                    "[ObtainStatus-Observer][onDataSourceChanged] " + dataSource.startTime?.let {
                        asTime(
                            it,
                            timeZone
                        )
                    } + " ----> " + dataSource.endTime?.let { asTime(it, timeZone) }
                )
            }
        })

        // Registers the status, video and audio consumers once here; every later download reuses
        // them.
        mediaSource.observeSourceObtainStatus(sourceStatusConsumer)
        mediaSource.observeVideoFrame(videoFrameConsumer)
        mediaSource.observeAudioFrame(audioFrameConsumer)
    }

    /**
     * An empty fileUrl means finishRecord has no output path and finishes the recorders to their
     * temporary location.
     */
    fun download(consumer: Consumer<Ret>) {
        download("", consumer)
    }

    fun download() {
        download("") {
        }
    }

    /**
     * Resets the start flags before the async config request, so a permission left over from an
     * earlier run cannot trigger an early start.
     */
    fun download(fileUrl: String, consumer: Consumer<Ret>) {
        this.fileUrl = fileUrl
        TGLog.i(logTag, "[download] observeVideoFrame fileUrl = $fileUrl ")
        cloudStorageCompleted = false
        deviceVideoPermitted = false
        downloadStarted = false
        fetchConfig { ret ->
            if (ret.success) {
                deviceVideoPermitted = true
                TGLog.i(logTag, "[download] downloadDeviceVideoPermitted success ossInitStatus:${ossInitialized}")
                if (ossInitialized) {
                    mainHandler.post {
                        startVideoDownload()
                    }
                } else {
                    // Init has not arrived yet; onInitSuccess will post the start once it does.
                    return@fetchConfig
                }
            } else {
                downloaderStatusObserver?.onError(ret.code, ret.message)
                TGLog.i(logTag, "[download] downloadDeviceVideoPermitted error = ${ret.message}")
                return@fetchConfig
            }
        }
    }

    /**
     * Stops frame production and drops the recorders without finishing them, so no files are
     * written; the cleared downloadStarted allows a later start.
     */
    fun cancel() {
        TGLog.i(
            logTag,
            "[cancel] startDownloader: $downloadStarted, cloudStorageDownloadCompleted: $cloudStorageCompleted, downloadDeviceVideoPermittedCompleted: $deviceVideoPermitted"
        )
        mediaSource.enableProduce(false)
        screenRecords.clear()
        downloadStarted = false
    }

    fun setDataSource(dataSource: CloudStorageMediaSource.DataSource) {
        TGLog.i(logTag, "[setDataSource] dataSource = $dataSource")
        val startValue = dataSource.startTime
        val endValue = dataSource.endTime
        if (endValue == null || startValue == null) {
            TGLog.e(logTag, "[setDataSource] dataSource startTime or endTime is null")
            return
        }

        // Caps the range at 30 s from its start. For example, start 10_000 and end 100_000 become
        // end 40_000, while a range of 25 s is left as it is.
        if (endValue > startValue + 30 * 1000L) {
            dataSource.endTime = startValue + 30 * 1000L
            TGLog.i(
                logTag, "[setDataSource] dataSource endTime is too long, set to ${
                    dataSource.endTime?.let { asTime(
                        it,
                        timeZone
                    ) }
                }"
            )
        }
        mediaSource.setDataSource(dataSource)
        seekTime = dataSource.startTime ?: 0
    }

    /**
     * Permission is granted only when download_device_video_permitted is exactly 1. A value of 0
     * or null gives an error Ret, and a failed parse gives the parse error through the elvis
     * branch, since apply returns the parsed object.
     */
    private fun fetchConfig(consumer: Consumer<Ret>) {
        Http.build()
            .path("v2/config/detail")
            .get { response ->
                if (response.isSuccess) {
                    response.parse(ConfigDetail::class.java)?.apply {
                        if (this.downloadDeviceVideoPermitted == 1) {
                            consumer.accept(Ret.success())
                        } else {
                            consumer.accept(Ret.error(-1, "Downloading device videos is not allowed, please contact the platform."))
                        }
                    }?: consumer.accept(Ret.error(-1, "error while parse from json"))

                } else {
                    consumer.accept(Ret.error(response.code ?: -1, response.message ?: ""))
                }
            }
    }

    private fun startVideoDownload() {
        // Guards against both the init path and the permission path starting the download.
        if (downloadStarted) return
        downloadStarted = true
        // A new run always begins with fresh per-channel recorders.
        screenRecords.clear()
        TGLog.i(logTag, "[startVideoDownload] ")
        // The seek is made before production is enabled, so frames start at the range start.
        mediaSource.seek(seekTime)
        mediaSource.enableProduce(true)
    }

    private fun handleVideoFrame(mediaFrame: MediaFrame) {
        // Bytes are counted before the codec check, so skipped frames still count toward the
        // reported total.
        dataBytes += mediaFrame.data.data?.size ?: 0

        val codec = mediaFrame.data.mediaCodec
        val subType = mediaFrame.data.subType

        // Frames with codec 0 are never recorded.
        if (codec == 0) {
            return
        }

        var screenRecorder: DeviceScreenRecord? = screenRecords[subType]

        // A recorder is created lazily on the first frame seen for each subType.
        if (screenRecorder == null) {
            //创建录屏任务
            screenRecorder = DeviceScreenRecord(context)
            screenRecorder.codecId = codec
            screenRecorder.recordStatusObserver = object : DeviceScreenRecord.RecordStatusObserver {
                override fun onStart() {
                    downloaderStatusObserver?.onStart()
                }

                override fun onDurationUpdate(duration: Long) {
                }

                // The completion of each recorder is reported per channel through the debounced
                // batch.
                override fun onComplete(success: Boolean, path: String) {
                    TGLog.i(logTag,"[onComplete] success = $success,subType = $subType  path = $path")
                    addOrUpdateDownloadResult(subType, success,path)
                }
            }


            TGLog.i(logTag, "[renderVideo] create new DeviceScreenRecord subType = $subType")

            screenRecords[subType] = screenRecorder
        }

        // Overwritten on every frame, so the recorder follows the codec of the latest frame.
        screenRecorder.codecId = codec

        // The recorder starts on its first frame, which fires the observer's onStart once per
        // channel.
        if (!screenRecorder.isStarted) {
            screenRecorder.start()
        }

        screenRecorder.appendVideo(mediaFrame.data)
    }

    private fun handleAudioFrame(mediaFrame: MediaFrame) {
        val data = mediaFrame.data
        dataBytes += data.data?.size ?: 0
        // Frames without a payload are dropped here, after their size has been counted.
        if (data == null) return
        if (data.data == null) return

        // Called for every frame, but the AEC object is created at most once.
        initAec(data.audioSample)

        if (data.isAudioAac) {
            decodeAac(data)
        } else {
            handleG711(data)
        }
    }

    /**
     * An AEC instance is created only when the sample rate matches the 8000 Hz constant. For other
     * rates mobileAec stays null, so the check runs again on each frame and prepare is never
     * called.
     */
    private fun initAec(sampleRate: Int) {
        //AEC
        if (mobileAec == null) {
            if (sampleRate == MobileAEC.SamplingFrequency.FS_8000Hz.getFS()) {
                mobileAec = MobileAEC(MobileAEC.SamplingFrequency.FS_8000Hz)
                TGLog.i(logTag, "[renderAudio] 【MobileAEC 】 init")
            }
            mobileAec?.prepare()
        }
    }

    private fun decodeAac(avFrames: AVFrames?) {
        // Created lazily; its listener sends each decoded buffer on to handlePcmBytes.
        if (aacDecoder == null) {
            aacDecoder = AacDecoder()
            aacDecoder?.setOnAacDecoderListener {
                if (it != null) {
                    handlePcmBytes(it)
                }
            }
        }
        aacDecoder?.let {
            if (!it.isDecoderReady) {
                aacDecoder?.start()
            }
        }
        if (avFrames != null && avFrames.data != null) {
            aacDecoder?.decode(avFrames)
        }
    }

    private fun handlePcmBytes(avFrames: AVFrames) {
        //AAC Decode
        val rawData = avFrames.data
        // Wrapping n bytes gives n/2 shorts, so asking for n shorts underflows for any non-empty
        // buffer. For 2048 bytes the first get needs 2048 shorts but only 1024 exist, so the catch
        // retries with 1024. An empty buffer passes the first try and is dropped later by
        // dispatchPcm.
        var pcmDecode = ShortArray(rawData.size)

        try {
            ByteBuffer.wrap(avFrames.data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                .get(pcmDecode)
        } catch (e: BufferUnderflowException) {
            pcmDecode = ShortArray(rawData.size / 2)
            ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                .get(pcmDecode)
        }
        dispatchPcm(pcmDecode, avFrames)
    }

    private fun handleG711(avFrames: AVFrames) {
        val g711Code = avFrames.data
        val size = g711Code.size
        // The G711 decoder yields one 16-bit sample per input byte, so the output has the same
        // length as the input.
        val decode = ShortArray(size)
        G711Code.G711aDecoder(decode, g711Code, size)

        // Echo processing runs only when the sample count is a multiple of 80. For example, 320
        // bytes are processed, while 100 bytes go out unprocessed.
        val useAec = size % 80 == 0

        //======== Audio Echo Cancellation (AEC) ========
        val aec = mobileAec
        if (aec != null && useAec) {
            val aecBuffer = ShortArray(size)
            aec.nsxProcess(decode, aecBuffer) // 输出回声消除后的 PCM S16
            dispatchPcm(aecBuffer, avFrames)
        } else {
            dispatchPcm(decode, avFrames)
        }
    }

    /**
     * Repacks the samples as little-endian bytes into a new AVFrames that copies the flags and
     * timestamp. The input frame is not modified.
     */
    private fun dispatchPcm(pcm: ShortArray, avFrames: AVFrames) {
        if (pcm.isEmpty()) return

        val outFrames = AVFrames(avFrames.flags, null, avFrames.timestamp)

        // Two bytes per sample: 160 samples become 320 bytes.
        val byteBuffer = ByteArray(pcm.size * 2)
        ByteBuffer.wrap(byteBuffer).order(ByteOrder.LITTLE_ENDIAN)
            .asShortBuffer()
            .put(pcm)

        // 设置 PCM S16 数据
        outFrames.data = byteBuffer
        // 16K PCM
        if (outFrames.flags == 10) {
            // 转换为8K
            val pcm8k = AudioUtils.PcmResample16kTo8k(byteBuffer)
            outFrames.data = pcm8k
            // The resampled payload then goes out marked with flag 2 instead of 10.
            outFrames.flags = 2
        }

        // The same audio frame is appended to every channel's recorder. Audio that arrives before
        // any video frame has created a recorder is dropped.
        for ((_, value) in screenRecords) {
            value.appendAudio(outFrames)
        }
    }

    /**
     * Sends the device id, startTime and accumulated dataBytes as a cloud download record. destroy
     * passes an empty consumer, so the outcome is ignored.
     */
    private fun reportStreamingStats(consumer: Consumer<Ret>) {
        Http.build().path("v2/stats/report/streaming-record")
            .param("uuid", deviceId)
            .param("start_time", startTime)
            .param("p2p_mode", "download")
            .param("data_bytes", dataBytes)
            .param("type", "cloud")
            .post { response ->
                if (response.isSuccess) {
                    consumer.accept(Ret.success())
                } else {
                    consumer.accept(Ret.error(response.code ?: -1, response.message ?: ""))
                }
            }
    }

    /**
     * Clearing the queue first means only the latest request runs, so repeated errors keep pushing
     * the finish further out.
     */
    private fun finishRecordDelayed(delay: Long) {
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.postDelayed({
            finishRecord()
        }, delay)
    }

    private fun finishRecord() {
        TGLog.i(logTag, "[finishRecord] ")
        val iterator = screenRecords.iterator()
        while (iterator.hasNext()) {
            val (index, record) = iterator.next()
            TGLog.i(logTag, "[finishRecord] index = $index")
            // The file name carries a millisecond timestamp, and channels 1 and up get a suffix,
            // e.g. index 2 gives TG-<millis>_2.mp4.
            var fileName = "TG-" + System.currentTimeMillis() + ".mp4"
            if (index >= 1) {
                fileName = "TG-" + System.currentTimeMillis() + "_" + index + ".mp4"
            }
            TGLog.i(logTag, "[finishRecord] sdDirPath = $fileUrl")

            // There are three cases. An empty path gives null, so the recorder finishes to its
            // temporary location. A path ending in .mp4 keeps its folder, and index 1 turns
            // /x/clip.mp4 into /x/clip_1.mp4. Any other path is treated as a directory for the
            // generated name.
            val outputFile: File? = if (fileUrl.isNullOrEmpty()) {
                null
            } else {
                val file = File(fileUrl!!)
                if (file.extension == "mp4") {
                    // 如果传入的是 .mp4 文件路径
                    val nameWithoutExtension = file.nameWithoutExtension
                    val newFileName = if (index >= 1) {
                        "${nameWithoutExtension}_${index}.mp4"
                    } else {
                        "$nameWithoutExtension.mp4"
                    }
                    File(file.parent, newFileName)
                } else {
                    // 如果传入的是目录路径
                    File(file, fileName)
                }
            }

            if (outputFile != null) {
                record.finish(outputFile.absolutePath,
                     Consumer { success ->
                        val downloadResult = DownloadResult(index,success,outputFile.absolutePath)
                        downloadResults.add(downloadResult)
                        if (success)
                            Log.i(logTag, "[ObtainStatus-Observer][onComplete] 录屏已保存到 ${outputFile.absolutePath}")
                        else
                            Log.i(logTag, "[ObtainStatus-Observer][onComplete] 录屏保存失败")
                    })
            } else {
                // 如果没有指定路径，使用只带回调的 finish 方法（保存到临时目录）
                TGLog.i(logTag, "[finishRecord] file = null")
                record.finish(Consumer { success ->
                    if (success)
                        Log.i(logTag, "[ObtainStatus-Observer][onComplete] 录屏已保存在临时目录")
                    else
                        Log.i(logTag, "[ObtainStatus-Observer][onComplete] 录屏保存失败")
                })
            }
        }

        // destroy runs right after the finish calls are issued, not after their callbacks arrive.
        destroy()

    }

    /**
     * The first result stored for a channel wins. Each call restarts the 200 ms timer, so if
     * channels 0 and 1 complete 50 ms apart, the observer gets a single onComplete listing both.
     */
    private fun addOrUpdateDownloadResult(channel: Int, success: Boolean,path: String) {
        // 查找是否已存在相同 Channel 的 DownloadResult
        val existingResult = downloadResults.firstOrNull { it.channel == channel }

        if (existingResult == null) {
            // 只有在不存在时才添加
            downloadResults.add(DownloadResult(channel, success,path))
        } else {
            // 如果已存在则忽略
            TGLog.i(logTag, "[addOrUpdateDownloadResult] Channel $channel already exists in downloadResults")
        }

        // 延迟 200ms 汇总回调所有结果
        resultHandler.removeCallbacksAndMessages(null)
        resultHandler.postDelayed( {
            downloaderStatusObserver?.onComplete(downloadResults)
            downloadResults.clear()
        }, 200)
    }

    /**
     * Closes the AEC and stops the AAC decoder. The recorders in screenRecords are left in place,
     * and stats are skipped when no bytes were counted.
     */
    private fun destroy() {
        TGLog.i(logTag, "[destroy] ")

        mobileAec?.let {
            it.close()
            TGLog.i(logTag, "[stop][mobileAEC] close")
        }
        mobileAec = null

        aacDecoder?.stop()

        if (dataBytes <= 0) return

        reportStreamingStats {
        }
    }

    /**
     * Gson maps the snake_case JSON keys onto these fields, and only downloadDeviceVideoPermitted
     * is read by fetchConfig.
     */
    data class ConfigDetail(
        @SerializedName("create_at")
        var createAt: Long? = 0,
        @SerializedName("update_at")
        var updateAt: Long? = 0,
        @SerializedName("download_device_video_permitted")
        var downloadDeviceVideoPermitted: Int? = 0,
        @SerializedName("app_id")
        var appId: String?
    )

    data class DownloadResult(
        val channel: Int,
        val success: Boolean,
        val path: String? = null
    )

    /**
     * onStart can fire once per channel recorder, onError receives permission, source and fetch
     * failures, and the list form of onComplete receives the batched per-channel results.
     */
    interface DownloaderStatusObserver {
        @Deprecated(message = "Use onComplete(results: List<DownloadResult>) instead. New method uses a unified result object for better type safety.", level = DeprecationLevel.WARNING)
        fun onComplete(channel: Int, success: Boolean,path: String)
        fun onComplete(results: List<DownloadResult>)
        fun onStart()
        fun onError(code: Int, message: String)
    }

}
