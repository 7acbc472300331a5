/*
 * Records an incoming stream of device audio and video frames into a cached MP4 file, then
 * optionally copies the finished file into shared media storage. start() picks a recorder from the
 * set width, height, codec and isScale values, opens a new cache file and resets all timing state.
 * appendVideo() and appendAudio() then feed frames to that recorder. Writing waits for a key
 * frame, and timestamps are rewritten once a gap in the stream has been seen. finish() ends the
 * recorder and marks the cache ready, after which export() can copy it out. Frame appends and
 * finish() share one lock, and observer callbacks are delivered on the main thread.
 */
package com.brirolin.core.media.render

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.core.util.Consumer

import com.brirolin.base.toolkit.FileUtil
import com.brirolin.base.toolkit.GlobalApplicationContext
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.video.Mp4Core
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.VideoFileBaseRecorder
import com.tg.data.media.VideoFileMp4WriterRecorder
import com.tg.data.media.VideoFileScaleJpgRecorder
import com.tg.data.media.VideoFileScaleRecorder

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class DeviceScreenRecord(private val context: Context) {

    /**
     * Held by both append methods and by finish(), so recorder.end() cannot run while a frame is
     * being written.
     */
    private val lock: Lock = ReentrantLock()
    private val mainHandler = Handler(Looper.getMainLooper())

    private var recorder: VideoFileBaseRecorder? = null

    /**
     * Set from the value recorder.begin() returns. Nonzero means a recording is open and frames
     * are passed to the recorder; finish() sets it back to 0.
     */
    private var recordIndex: Long = 0
    var isCacheReady = false
    private var exporting = false
    /**
     * Stores the translated id, not the one passed in. For example, assigning 79 stores 12, which
     * makes isJpgCodec true, and 12 is also what start() passes to begin().
     */
    var codecId = 0
        set(value) {
            field = toRecorderCodecId(value)
        }
    private var keyFrameReceived = false
    private var duration: Long = 0

    /**
     * Set by the first large video gap and never cleared before the next start(). From then on,
     * both audio and video frames are written with the rebuilt *RecordTimestamp values instead of
     * their own timestamps.
     */
    private var timestampShifted = false
    private var lastVideoTimestamp: Long = 0
    private var lastAudioTimestamp: Long = 0
    private var lastVideoSortNo = 0
    /**
     * Rebuilt timeline for written video. On the first gap it starts at the last real timestamp
     * plus 200, then grows by each later frame-to-frame delta.
     */
    private var lastVideoRecordTimestamp: Long = 0
    private var lastAudioRecordTimestamp: Long = 0

    /**
     * When both dimensions are nonzero, start() picks one of three scaling or base recorders. When
     * either is zero, it uses the MP4 writer recorder.
     */
    var witdh: Int = 0
    var height: Int = 0
    var isScale = false

    private val isJpgCodec: Boolean
        get() {
            return codecId == 12 || codecId == 10
        }

    // 将设备的编码 id 转换为录制器使用的编码 id
    private fun toRecorderCodecId(codecId: Int): Int {
        return when (codecId) {
            10 -> 10
            78 -> 1
            79 -> 12
            80 -> 13
            else -> codecId
        }
    }


    /**
     * start() never calls these methods directly. notifyStart, notifyDurationUpdate and both
     * finish variants post them to mainHandler.
     */
    interface RecordStatusObserver {
        /**
         * 录制开始
         */
        fun onStart();

        /**
         * 录制时长更新
         *
         * @param duration
         */
        fun onDurationUpdate(duration: Long);

        /**
         * 录制完成
         *
         * @param success 是否成功
         */
        fun onComplete(success: Boolean, path: String);
    }

    var recordStatusObserver: RecordStatusObserver? = null;


    /**
     * onStart runs synchronously on the caller's thread at the top of start(). onStop is posted to
     * the main thread by the finish variants.
     */
    interface RecordingLifecycleObserver {

        /**
         * 录制启动
         */
        fun onStart();

        /**
         * 录制停止
         */
        fun onStop();
    }

    var recordingLifecycleObserver: RecordingLifecycleObserver? = null;


    private var cacheFile: File? = null
    val isStarted: Boolean
        get() = recordIndex != 0.toLong()

    /**
     * Frames are copied before any timestamp rewrite, so the caller's frame is never changed.
     * Writing happens only while a recording is open (recordIndex != 0).
     */
    fun appendAudio(frame: AVFrames) {
        lock.lock()
        var duration = 0L
        if (lastAudioTimestamp != 0L) {
            duration = frame.timestamp - lastAudioTimestamp
            // A jump of more than 300 from the previous audio timestamp drops this frame but still
            // moves lastAudioTimestamp forward. For example, 1000 then 1500 drops the 1500 frame,
            // and a following 1520 frame measures its delta from 1500.
            if (Math.abs(duration) - 300 > 0) {
                if (lastAudioRecordTimestamp == 0L) lastAudioRecordTimestamp = lastAudioTimestamp + 200
                TGLog.d(TAG, "[appendAudio] [] lastAudioTimeStamp:$lastAudioTimestamp" + "  " + lastAudioRecordTimestamp)
                lastAudioTimestamp = frame.timestamp
                //录像过程中，音频时间戳不连续，与视频时间戳保持一致
                lock.unlock()
                return
            }
        }

        // Audio waits for a video key frame. Frames dropped here also leave lastAudioTimestamp
        // unchanged.
        if (!keyFrameReceived) {

            lock.unlock()
            return
        }
        //更新音频时间
        lastAudioTimestamp = frame.timestamp
        val audioFrame = AVFrames(frame.flags, frame.data, frame.timestamp)
        // Example: with lastAudioRecordTimestamp at 1200 and a delta of 20, this frame is written
        // at 1220.
        if (timestampShifted) {
            //显示的时间戳，不等于实际的真实时间戳
            lastAudioRecordTimestamp += duration
            audioFrame.timestamp = lastAudioRecordTimestamp
        }
        TGLog.d(TAG, "[appendAudio] lastAudioTimeStamp:$lastAudioTimestamp lastAudioRecordTimeStamp:$lastAudioRecordTimestamp")

        if (recordIndex != 0L) {
            recorder?.writeAudio(audioFrame)
        }
        lock.unlock()
    }

    /**
     * Every frame after the first adds its delta to the running duration, which is posted to
     * observers. Writing also requires a nonzero mediaCodec on the frame.
     */
    fun appendVideo(frame: AVFrames) {
        lock.lock()

        val codec = frame.mediaCodec
        val preKeyFrameReceived = keyFrameReceived
        if (frame.flags == 1) {
            // 判断是否需要收到关键帧
            keyFrameReceived = true
        }


        // Fires on each false-to-true change of keyFrameReceived. After a gap clears the flag, the
        // next key frame posts onStart again within the same recording.
        if (!preKeyFrameReceived && keyFrameReceived) {
            mainHandler.post(Runnable {
                notifyStart()
            })
        }
        //录像过程中，是否收到了关键帧
        if (!keyFrameReceived) {
            TGLog.i(TAG, "wait for KeyFrame ,timestamp: " + frame.timestamp + " flag:"
                    + frame.flags)

            lock.unlock()
            return
        }
        var duration = 0L
        if (lastVideoTimestamp != 0L) {
            duration = frame.timestamp - lastVideoTimestamp
            var sortNo = frame.sortNo - lastVideoSortNo
            // A jump of more than 500 counts as a gap only if sortNo did not advance by exactly 1.
            // Example: last 1000/sortNo 10, then key frame 2000/sortNo 15. The baseline becomes
            // 1200, duration 0, and the frame is written at 1200; a later 2040/sortNo 16 frame is
            // written at 1240.
            if (Math.abs(duration) - 500 > 0 && sortNo != 1) {
                keyFrameReceived = false
                if (lastVideoRecordTimestamp == 0L) lastVideoRecordTimestamp = lastVideoTimestamp + 200
                timestampShifted = true
                TGLog.d(TAG, "[appendVideo] discontinuous video recording timestamp：" +
                        frame.timestamp + " lastTimeStamp:" + lastVideoTimestamp +
                        "  lastVideoRecordTimeStamp：$lastVideoRecordTimestamp")
                if (frame.flags == 1) {
                    keyFrameReceived = true
                }

                // A gap frame that is not a key frame is dropped without updating
                // lastVideoTimestamp. The next key frame is therefore measured against the old
                // value and goes through this branch again.
                if (keyFrameReceived) {
                    duration = 0
                } else {
                    lock.unlock()
                    return
                }
            }
            this.duration += duration
            mainHandler.post(Runnable {
                notifyDurationUpdate(this.duration)
            })
        }
        // Logs, only once per start(), the time from start() to the first video frame accepted
        // after a key frame.
        if (launchTimeMillis != 0L) {
            TGLog.i(TAG, "[record-launch-time]  = " + (System.currentTimeMillis() - launchTimeMillis))
            launchTimeMillis = 0
        }
        lastVideoTimestamp = frame.timestamp
        lastVideoSortNo = frame.sortNo
        if (recordIndex != 0L && codec != 0) {
            val videoFrame: AVFrames = AVFrames(frame.flags, frame.data, frame.timestamp)
            if (timestampShifted) {
                lastVideoRecordTimestamp += duration
                videoFrame.timestamp = lastVideoRecordTimestamp
            }
            recorder?.writeVideo(videoFrame)

        }
        TGLog.d(TAG, "[appendVideo] lastTimeStamp:$lastVideoTimestamp" + " flag:" + frame.flags + " lastVideoRecordTimeStamp:" + lastVideoRecordTimestamp)
        lock.unlock()
    }


    /**
     * lower level api copy file
     */
    fun copyFile(sourceFile: File?, targetFile: File?): Boolean {
        var input: BufferedInputStream? = null
        var output: BufferedOutputStream? = null
        try {
            input = BufferedInputStream(FileInputStream(sourceFile))
            output = BufferedOutputStream(FileOutputStream(targetFile))
            // copy the file content in bytes
            val size = 5 * 1024
            val buf = ByteArray(size)
            var bytes = 0
            // Copies in 5 KB chunks until read() returns -1. True is returned only after flushing
            // and closing both streams.
            while (input.read(buf).also { bytes = it } != -1) {
                output.write(buf, 0, bytes)
            }
            output.flush()
            input.close()
            output.close()
            return true
        } catch (e: Throwable) {
            // If closing also fails, the close error replaces the original one in the log. The
            // method then returns false.
            var error = e
            try {
                input?.close()
                output?.close()
            } catch (e2: Throwable) {
                error = e2
            }
            TGLog.i(TAG, "copyFile: err $error")
        }
        return false
    }

    /**
     * 复制视频文件到系统共享存储空间（兼容 Android 10+）。
     *
     * @param sourceFile 源文件对象。调用此方法前，文件内容应已写入完成。
     * @param targetFile 目标文件的 File 对象。该方法使用其 `getName()` 属性来命名共享空间中的文件。
     */
    fun copyVideoFileToDCIM(sourceFile: File?, targetFile: File?, targetRelativePath: String = Environment.DIRECTORY_DCIM): Boolean {
        TGLog.i(TAG, "DeviceScreenRecord copyVideoFileToDCIM")
        return try {
            TGLog.i(TAG, "DeviceScreenRecord copyVideoFileToDCIM == ")
            TGLog.i(TAG, "DeviceScreenRecord copyVideoFileToDCIM == ")
            val resolver = GlobalApplicationContext.application().contentResolver
            // Only the target file's name is used, falling back to "video.mp4" when targetFile is
            // null. Its directory is ignored, and targetRelativePath decides where the entry
            // appears in shared storage.
            val targetDisplayName = targetFile?.name ?: "video.mp4"
            TGLog.i(TAG, "DeviceScreenRecord copyVideoFileToDCIM: targetDisplayName = $targetDisplayName")
            TGLog.i(TAG, "DeviceScreenRecord copyVideoFileToDCIM: targetRelativePath = $targetRelativePath")
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, targetDisplayName)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.RELATIVE_PATH, targetRelativePath)
            }

            val inputUri = Uri.fromFile(sourceFile)
            // insert() returning null means no MediaStore row was created, so the method reports
            // failure without copying anything.
            val outputUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            if (outputUri == null) {
                TGLog.e(TAG, "DeviceScreenRecord Failed to create new MediaStore record.")
                return false
            }

            // The source is read through the resolver from a file URI. A null stream from either
            // side is turned into an IOException and reported as false by the outer catch.
            val inputStream = resolver.openInputStream(inputUri)

            inputStream.use { input ->
                resolver.openOutputStream(outputUri).use { output ->
                    if (input == null || output == null) {
                        throw IOException("DeviceScreenRecord Cannot open source or destination stream.")
                    }
                    input.copyTo(output)
                }
            }
            true
        } catch (e: Exception) {
            TGLog.e(TAG, "DeviceScreenRecord Error occurred while copying video file.", e)
            false
        }
    }

    /**
     * Requires finish() to have set isCacheReady, no export already in progress, and a nonempty
     * cache file. After a successful copy the cache file is deleted.
     */
    fun export(sdDirPath: String): Boolean {
        if (!isCacheReady) {
            TGLog.i(TAG, "saveVideoToSdCard: cache not ready.")
            return false
        }

        if (exporting) {
            TGLog.i(TAG, "saveVideoToSdCard: already exporting.")
            return false
        }
        TGLog.i(TAG, "saveVideoToSdCard: exporting ...")

        if (cacheFile?.exists() == false || cacheFile!!.length().toInt() == 0) {
            TGLog.i(TAG, "saveVideoToSdCard: file not exist")
            return false
        }
        exporting = true
        val sdCardVideoFile = File(sdDirPath)
        // The parent directory of sdDirPath is created, and the scanner broadcast below points at
        // sdDirPath. The copied bytes themselves go into the MediaStore entry named after that
        // file.
        if (sdCardVideoFile.getParentFile() != null) {
            if (sdCardVideoFile.getParentFile().exists() == false) {
                sdCardVideoFile.getParentFile().mkdirs()
            }
        }
        TGLog.i(TAG, "saveVideoToSdCard: getInstance ")
        val ret: Boolean = copyVideoFileToDCIM(cacheFile, sdCardVideoFile)
        TGLog.i(TAG, "saveVideoToSdCard: ret = " + ret)
        TGLog.i(TAG, "saveVideoToSdCard: sdCardVideoFile = " + sdCardVideoFile)
        if (!ret) {
            exporting = false
            return false
        }
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.setData(Uri.fromFile(sdCardVideoFile))
        context.sendBroadcast(intent)
        exporting = false
        // isCacheReady stays true here, but a second export() still returns false because the
        // deleted cache file fails the existence check.
        cacheFile?.delete()
        return true
    }

    private var launchTimeMillis: Long = 0

    //开始录像
    fun start(): Boolean {
        recordingLifecycleObserver?.onStart()

        // 编号，确保在过程中编号不变
        val sdf = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS")
        // Each start() uses a new millisecond-stamped name. A file that already has that name is
        // deleted first.
        val mp4FileName = "video_record_${sdf.format(Date())}.mp4"
        TGLog.i(TAG, "[start] MP4_CACHE_FILE_NAME: $mp4FileName")
        cacheFile = File(FileUtil.getDiskFileDir(context, mp4FileName).absolutePath)
        if (cacheFile!!.parentFile != null) {
            if (!cacheFile!!.parentFile.exists()) {
                cacheFile!!.parentFile.mkdirs()
            }
        }
        if (cacheFile!!.exists()) {
            TGLog.i(TAG, "[start] remove exist cache.")
            cacheFile!!.delete()
        }

        Mp4Core.init()

        // Choice order: JPG codec, then isScale, then the base recorder; zero width or height
        // always selects VideoFileMp4WriterRecorder. All four get width and height set before
        // begin().
        if (witdh != 0 && height != 0) {
            if (isJpgCodec) {
                recorder = VideoFileScaleJpgRecorder().apply {
                    setWidth(witdh)
                    setHeight(height)
                }
            } else if (isScale) {
                recorder = VideoFileScaleRecorder().apply {
                    setWidth(witdh)
                    setHeight(height)
                }
            } else {
                // resolution  != 0
                recorder = VideoFileBaseRecorder().apply {
                    setHeight(height)
                    setWidth(witdh)
                }
            }
        } else {
            // resolution == 0
            recorder = VideoFileMp4WriterRecorder().apply {
                setWidth(witdh)
                setHeight(height)
            }
        }

        // A zero index from begin() means the recorder did not open; start() then returns false
        // and appended frames are not written.
        recordIndex = recorder!!.begin(cacheFile!!.absolutePath, codecId)

        // Clears gap, key-frame and duration state from any earlier recording. Without this, the
        // first frame would be compared with timestamps from the previous session.
        keyFrameReceived = false
        isCacheReady = false
        lastVideoTimestamp = 0
        lastVideoSortNo = 0
        timestampShifted = false
        lastAudioTimestamp = 0
        lastAudioRecordTimestamp = 0
        lastVideoRecordTimestamp = 0
        duration = 0
        launchTimeMillis = System.currentTimeMillis()

        TGLog.i(TAG, "[start] started, recordIndex = $recordIndex, codec = $codecId RecorderName = ${recorder!!.getName()}")
        TGLog.i(TAG, "[start] width = $witdh, height = $height")

        return recordIndex != 0L
    }

    /**
     * 开始停止录像
     */
    fun finish(path: String, consumer: Consumer<Boolean>) {
        TGLog.i(TAG, "[finish] path = $path")
        // Runs finish() and then export(path) on a pool thread. The consumer is called on that
        // pool thread, and onComplete receives path on success or the cache path on failure.
        TGThreadPool.execute {
            if (finish()) {
                if (export(path)) {
                    TGLog.i(TAG, "[finish] export success")
                    consumer.accept(true)
                    mainHandler.post(Runnable {
                        recordStatusObserver?.onComplete(true, path)
                    })
                } else {
                    TGLog.i(TAG, "[finish] export failed")
                    consumer.accept(false)
                    mainHandler.post(Runnable {
                        recordStatusObserver?.onComplete(false, cacheFile?.absolutePath ?: "")
                    })
                }
            } else {

                TGLog.i(TAG, "[finish] finish failed")
                consumer.accept(false)
                mainHandler.post(Runnable {
                    recordStatusObserver?.onComplete(false, cacheFile?.absolutePath ?: "")
                })
            }
        }

        // Posted at once, without waiting for the background work, so onStop can arrive before
        // onComplete.
        mainHandler.post(Runnable {
            recordingLifecycleObserver?.onStop()
        })
    }

    /**
     * 停止录像，文件保留在缓存路径
     */
    fun finish(consumer: Consumer<Boolean>) {
        // 保存到应用私有目录
        TGLog.i(TAG, "[finish] path = ${cacheFile?.absolutePath.toString()}")
        // Same as the exporting variant but without export(). The file stays at the cache path,
        // and isCacheReady allows a later export().
        TGThreadPool.execute {
            if (finish()) {
                TGLog.i(TAG, "[finish]  success")
                consumer.accept(true)
                mainHandler.post(Runnable {
                    recordStatusObserver?.onComplete(true, cacheFile?.absolutePath ?: "")
                })
            } else {
                TGLog.i(TAG, "[finish] finish failed")
                consumer.accept(false)
                mainHandler.post(Runnable {
                    recordStatusObserver?.onComplete(false, cacheFile?.absolutePath ?: "")
                })
            }
        }
        mainHandler.post(Runnable {
            recordingLifecycleObserver?.onStop()
        })
    }

    //完成录制，才进行文件的保存
    fun finish(): Boolean {
        TGLog.i(TAG, "[finish] ")
        lock.lock()
        // With no open recording, the method falls through and returns false without touching the
        // recorder.
        if (recordIndex != 0L) {
            recorder?.end()
            TGLog.i(TAG, "finishMp4Writer: mp4 writer end on file = $cacheFile")
            // Success requires a nonempty file after end(). In that case the cache is marked ready
            // for export() and the media scanner is told about it.
            if (cacheFile != null && cacheFile!!.exists() && cacheFile!!.length() > 0) {
                TGLog.i(TAG, "finishMp4Writer: cache file ok, notify write success")
                isCacheReady = true
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.setData(Uri.fromFile(cacheFile))
                context.sendBroadcast(intent)
                recordIndex = 0
                lock.unlock()
                return true
            }
            recordIndex = 0
            TGLog.i(TAG, "finishMp4Writer: file not exist")
        }
        // recordIndex is cleared on every path, so isStarted becomes false and later appends stop
        // writing even when finishing failed.
        recordIndex = 0
        lock.unlock()
        return false
    }


    /**
     * Called only from runnables posted to mainHandler, so observers always run on the main
     * thread.
     */
    private fun notifyStart() {
        recordStatusObserver?.onStart()
    }

    private fun notifyDurationUpdate(duration: Long) {
        recordStatusObserver?.onDurationUpdate(duration)
    }



    companion object {
        /**
         * Tag passed to every TGLog call in this class.
         */
        const val TAG = "DeviceScreenRecord_"
    }

}
