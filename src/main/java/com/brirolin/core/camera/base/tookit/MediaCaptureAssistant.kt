/*
 * Writes raw audio and video seen during a session to files under a root directory. start enables
 * capture and resets the state. Each enqueue method returns at once while capture is disabled or
 * before a root has been set; otherwise it creates its target lazily and appends to it through
 * appendBytes. Audio goes to four fixed file names, one per direction. Video gets one target per
 * recorderName and cameraIndex pair, named by the time it was first seen and held in
 * recorderFiles, while keyFrameFlags holds each stream back until its start rule in
 * enqueueReceivedVideo is met.
 */
package com.brirolin.core.camera.base.tookit

import com.tg.appcommon.android.TGLog
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object MediaCaptureAssistant {

    /**
     * Public read, private write: only start and stop change it.
     */
    var enabled: Boolean = false
        private set

    /**
     * Set only by start; stop leaves it in place, and the enabled check alone then blocks writes.
     */
    private var rootDir: File? = null

    /**
     * The four audio targets are created on the first enqueue after start; start resets them to
     * null, so a new root gets fresh files.
     */
    private var sentAudioFile: File? = null

    private var receivedAudioFile: File? = null

    private var playedAudioFile: File? = null

    private var streamAudioFile: File? = null

    /**
     * Shared numbering for the .jpg files that appendBytes writes into a directory; only start
     * resets it, so numbers continue across streams and across stop.
     */
    private var fileCounter : Long = 0

    /**
     * Keyed by "recorderName_cameraIndex", e.g. "default_0"; an entry fixes the target path for
     * that stream until stop or start clears the map.
     */
    private val recorderFiles = hashMapOf<String, File>()

    /**
     * Uses the same keys as recorderFiles; an entry becomes true once that stream may be written.
     */
    private val keyFrameFlags = hashMapOf<String, Boolean>()

    fun start(root: File) {
        TGLog.i(LOG_TAG, "[start] start media capture at ${root.absolutePath}")
        enabled = true
        rootDir = root
        sentAudioFile = null
        receivedAudioFile = null
        streamAudioFile = null
        playedAudioFile = null
        recorderFiles.clear()
        keyFrameFlags.clear()
        fileCounter = 0
    }

    /**
     * Clears the per-stream maps, so the next capture names new video targets, but keeps rootDir,
     * the audio file references and fileCounter.
     */
    fun stop() {
        TGLog.i(LOG_TAG, "[stop] stop media capture")
        enabled = false
        recorderFiles.clear()
        keyFrameFlags.clear()
    }

    /**
     * Stores the incoming stream audio bytes unchanged, appended to one file per session. Unlike
     * the other audio methods, its catch logs nothing.
     */
    fun enqueueReceivedStreamAudio(data: ByteArray) {
        if (!enabled) return
        if (null == rootDir) return
        try {
            // The File object is built once per session; the two checks that follow create the
            // file on disk if it is absent, and skip this chunk if creation failed.
            if (null == streamAudioFile) streamAudioFile = File(rootDir!!, "received_audio_origin.g711a")
            if (streamAudioFile!!.exists().not()) {
                TGLog.i(LOG_TAG, "[enqueueReceivedStreamAudio] enqueue, but not exist.")
                streamAudioFile?.createNewFile()
                TGLog.i(LOG_TAG, "[enqueueReceivedStreamAudio] enqueue, but not exist. fix: ${streamAudioFile?.exists()}")
            }
            if (streamAudioFile!!.exists().not()) {
                TGLog.i(LOG_TAG, "[enqueueReceivedStreamAudio] enqueue, but file still not exist.")
                return
            }

            // The existence check is repeated just before writing, so a file removed since the
            // checks above is recreated.
            streamAudioFile?.let { file ->
                if (!file.exists()) {
                    TGLog.i(LOG_TAG, "[enqueueReceivedStreamAudio] enqueue, but not exist.")
                    file.createNewFile()
                    TGLog.i(LOG_TAG, "[enqueueReceivedStreamAudio] enqueue, but not exist. fix: ${file.exists()}")
                }
                appendBytes(file, data)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Takes decoded samples as shorts and stores them as raw 16-bit PCM.
     */
    fun enqueueReceivedAudio(pcmData: ShortArray) {
        if (!enabled) return
        if (null == rootDir) return
        try {
            if (null == receivedAudioFile) receivedAudioFile = File(rootDir!!, "received_audio_origin.pcm")
            if (receivedAudioFile!!.exists().not()) {
                TGLog.i(LOG_TAG, "[enqueueReceivedAudio] enqueue, but not exist.")
                receivedAudioFile?.createNewFile()
                TGLog.i(LOG_TAG, "[enqueueReceivedAudio] enqueue, but not exist. fix: ${receivedAudioFile?.exists()}")
            }
            if (receivedAudioFile!!.exists().not()) {
                TGLog.i(LOG_TAG, "[enqueueReceivedAudio] enqueue, but file still not exist.")
                return
            }

            receivedAudioFile?.let { file ->
                if (!file.exists()) {
                    TGLog.i(LOG_TAG, "[enqueueReceivedAudio] enqueue, but not exist.")
                    file.createNewFile()
                    TGLog.i(LOG_TAG, "[enqueueReceivedAudio] enqueue, but not exist. fix: ${file.exists()}")
                }
                // Each sample becomes two bytes, low byte first: 0x1234 is written as 0x34, 0x12,
                // and n samples give 2n bytes.
                val short2byte = ByteArray(pcmData.size * 2)
                ByteBuffer.wrap(short2byte).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcmData)
                appendBytes(file, short2byte)
            }

        } catch (e: Throwable) {
            TGLog.i(LOG_TAG, "[enqueueReceivedAudio] ERROR $e")
        }
    }

    /**
     * Same little-endian conversion as enqueueReceivedAudio, but into received_audio_play.pcm and
     * without the repeated existence check before the write.
     */
    fun enqueuePlayedAudio(pcmData: ShortArray) {
        if (!enabled) return
        if (null == rootDir) return
        try {
            if (null == playedAudioFile) playedAudioFile = File(rootDir!!, "received_audio_play.pcm")
            if (playedAudioFile!!.exists().not()) {
                TGLog.i(LOG_TAG, "[enqueuePlayedAudio] enqueue, but not exist.")
                playedAudioFile?.createNewFile()
                TGLog.i(LOG_TAG, "[enqueuePlayedAudio] enqueue, but not exist. fix: ${playedAudioFile?.exists()}")
            }
            if (playedAudioFile!!.exists().not()) {
                TGLog.i(LOG_TAG, "[enqueuePlayedAudio] enqueue, but file still not exist.")
                return
            }

            playedAudioFile?.let { file ->
                val short2byte = ByteArray(pcmData.size * 2)
                ByteBuffer.wrap(short2byte).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(pcmData)
                appendBytes(file, short2byte)
            }
        } catch (e: Throwable) {
            TGLog.i(LOG_TAG, "[enqueuePlayedAudio] ERROR $e")
        }
    }

    /**
     * Outgoing audio already arrives as bytes and is appended without conversion.
     */
    fun enqueueSentAudio(pcmData: ByteArray) {
        if (!enabled) return
        if (null == rootDir) return
        try {
            if (null == sentAudioFile) sentAudioFile = File(rootDir!!, "sent_audio.pcm")
            if (sentAudioFile!!.exists().not()) {
                TGLog.i(LOG_TAG, "[enqueueSentAudio] enqueue, but not exist.")
                sentAudioFile?.createNewFile()
                TGLog.i(LOG_TAG, "[enqueueSentAudio] enqueue, but not exist. fix: ${sentAudioFile?.exists()}")
            }
            if (sentAudioFile!!.exists().not()) {
                TGLog.i(LOG_TAG, "[enqueueSentAudio] enqueue, but file still not exist.")
                return
            }
            sentAudioFile?.let { appendBytes(it, pcmData) }
        } catch (e: Throwable) {
            TGLog.i(LOG_TAG, "[enqueueSentAudio] ERROR $e")
        }
    }

    // Appends to a regular file; a directory (MJPEG capture) gets one numbered .jpg per call.
    private fun appendBytes(file: File, bs: ByteArray) {
        try {
            // isFile is false for a directory and also for a path that does not exist; in the
            // second case the child .jpg cannot be opened, and the exception is logged below.
            if(file.isFile){
                FileOutputStream(file, true).use { it.write(bs) }
            }else{
                // fileCounter++ uses the current value and then increments, so names run 0.jpg,
                // 1.jpg and on across every directory written in the session.
                FileOutputStream(File(file, "${fileCounter++}.jpg"), true).use { it.write(bs) }
            }
        } catch (e: Throwable) {
            TGLog.i(LOG_TAG, "[enqueue] ERROR $e")
        }
    }

    /**
     * codec is compared after toShort(), so only its low 16 bits count: 65614 truncates to 78 and
     * is handled the same as 78.
     */
    fun enqueueReceivedVideo(codec: Int, keyFrame: Boolean, data: ByteArray, cameraIndex: Int = 0, recorderName: String = "default") {
        if (!enabled) return
        if (null == rootDir) return
        try {
            // Streams are told apart by recorderName and cameraIndex, so two recorders on the same
            // camera get separate entries.
            val mapKey = "${recorderName}_${cameraIndex}"
            if (!recorderFiles.containsKey(mapKey)) {
                // 78: H.264, 80: H.265, 79: MJPEG
                val extName = when {
                    codec.toShort() == 78.toShort() -> ".h264"
                    codec.toShort() == 80.toShort() -> ".h265"
                    codec.toShort() == 79.toShort() -> ".mjpeg"
                    else -> ".unknown"
                }
                // The name holds only hour, minute and second, e.g.
                // received_video_14_03_07_0.h264. Streams with the same cameraIndex and extension
                // first seen in the same second resolve to the same path.
                val timeStamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH_mm_ss"))
                var videoFile = File(rootDir!!, "received_video_${timeStamp}_${cameraIndex}$extName")
                // createNewFile runs here for every extension, so by the time of the mkdirs call
                // below the path already exists.
                if (videoFile.exists().not()){
                    TGLog.i(LOG_TAG, "[enqueueReceivedVideo] enqueue, but not exist.")
                    videoFile.createNewFile()
                    TGLog.i(LOG_TAG, "[enqueueReceivedVideo] enqueue, but not exist. fix: ${videoFile.exists()}")
                }
                if (videoFile.exists().not()) {
                    TGLog.i(LOG_TAG, "[enqueueReceivedVideo] enqueue, but file still not exist.")
                    return
                }

                // The return values are only logged; the map entry below is stored either way.
                if (videoFile.name.endsWith(".mjpeg")) {
                    TGLog.i(LOG_TAG, "[enqueueReceivedVideo] craete dir ret = ${videoFile.mkdirs()}, ${videoFile.absolutePath}")
                } else {
                    TGLog.i(LOG_TAG, "[enqueueReceivedVideo] craete file ret = ${videoFile.createNewFile()}, ${videoFile.absolutePath}")
                }

                recorderFiles[mapKey] = videoFile
            }

            if (recorderFiles.containsKey(mapKey)) {
                // A stream may be written only after its start rule holds: for codes 78 and 80,
                // the first frame flagged keyFrame; for 79, any frame. Other codes never set the
                // flag, so their file is created but stays empty.
                var hasKeyFrame = keyFrameFlags[mapKey] ?: false
                if (!hasKeyFrame) {
                    if (keyFrame && (codec.toShort() == 78.toShort() || codec.toShort() == 80.toShort())) {
                        keyFrameFlags[mapKey] = true
                        hasKeyFrame = true
                    }

                    if (codec.toShort() == 79.toShort()) {
                        keyFrameFlags[mapKey] = true
                        hasKeyFrame = true
                    }
                }

                // Once set, the flag stays true until stop or start, so later frames are written
                // whatever their keyFrame value.
                if (hasKeyFrame) {

                    val file = recorderFiles[mapKey]
                    if (file != null) {
                        // A target removed from disk mid-session is recreated before the frame is
                        // appended, as a directory for code 79 and as an empty file otherwise.
                        if (!file.exists()) {
                            TGLog.i(LOG_TAG, "[enqueueReceivedVideo] enqueue, but not exist.")
                            if (codec.toShort() == 79.toShort()) {
                                file.mkdirs()
                            } else {
                                file.createNewFile()
                            }
                            TGLog.i(LOG_TAG, "[enqueueReceivedVideo] enqueue, but not exist. fix: ${file.exists()}")
                        } else {
                            // The size cap is 20 * 1024 * 1024 = 20,971,520 bytes. Past it the
                            // file is deleted and recreated empty, and the current frame is then
                            // appended. The key-frame flag is not reset, so the new file can begin
                            // with a non-key frame.
                            if (file.length() > 20 * 1024 * 1024) {
                                val delResult = file.delete()
                                file.createNewFile()
                                TGLog.i(LOG_TAG, "[enqueueReceivedVideo] file exceeded size, delete ret = $delResult, ${file.absolutePath}")
                            }
                        }

                        appendBytes(file, data)
                    }
                }
            }
        } catch (e: Throwable) {
            // Failures here are logged at debug level, while the audio methods log at info.
            TGLog.d(LOG_TAG, "[enqueueReceivedVideo] ERROR $e")
        }
    }
}

private const val LOG_TAG = "MediaCaptureAssistant_"
