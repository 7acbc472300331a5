/*
 * Records incoming media frames to external storage while a capture is active. start names a
 * target after the device id and the current time to the second, and deletes any existing entry of
 * that name. enqueue then writes each frame according to its codec. finish stops recording and
 * renames the output with the elapsed seconds and a codec-based suffix. Codec 138 frames are
 * decoded with the G.711a decoder into little-endian 16-bit samples, codec 79 frames become
 * separate .jpg files in a directory, and other frames are appended unchanged. Frames arriving
 * outside start and finish are ignored.
 */
package com.brirolin.core.media.source.impl.toolkit

import android.content.Context
import android.os.Environment
import com.brirolin.core.media.source.MediaFrame
import com.tg.appcommon.android.TGLog
import com.tg.data.media.G711Code
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date

class MediaSourceCapture(private val context: Context, private val deviceId: String) {

    /**
     * Gates enqueue; start sets it and finish clears it.
     */
    private var recording = false

    /**
     * Codec of the last frame enqueued. finish picks the suffix from it, so a mixed stream is
     * named after its final frame.
     */
    private var mediaCodec = 0
    private var startTimestamp: Long = 0
    private var lastTimestamp: Long = 0
    private var outputFile: File? = null
    private var baseName = ""
    fun enqueue(mediaFrame: MediaFrame) {
        if (!recording) {
            return
        }
        // Zero means not yet set. The first frame's timestamp becomes the start, and a first frame
        // stamped 0 leaves it unset until a nonzero one arrives.
        if (startTimestamp == 0L) {
            startTimestamp = mediaFrame.data?.timestamp!!
        }
        lastTimestamp = mediaFrame.data?.timestamp!!
        try {
            mediaCodec = mediaFrame.data?.mediaCodec!!
            if (mediaCodec.toShort() == 138.toShort()) {

                // 输入数组
                val g711Data: ByteArray = mediaFrame.data?.data!!

                // 初始化g711编码长度
                val g711_len: Int = g711Data.size

                // 解压后的数组
                val decodes = ShortArray(g711_len)

                // g711数据 decode 为 pcm数据
                G711Code.G711aDecoder(decodes, g711Data, g711_len)
                // Each decoded sample takes two bytes, so 320 input bytes become 640 bytes of PCM.
                val pcmData = ByteArray(g711_len * 2)
                ByteBuffer.wrap(pcmData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(decodes)
                FileOutputStream(outputFile, true).use { fos ->
                    fos.write(pcmData)
                }

            } else if (mediaCodec.toShort() == 79.toShort()) {
                // For codec 79 the output path is used as a directory, created on the first frame.
                if (outputFile?.exists() != true) {
                    outputFile?.mkdir()
                }
                // Frames are named by timestamp and the stream is opened without append, so a
                // repeated timestamp replaces the earlier image.
                val jpgFile = File(outputFile, "$lastTimestamp.jpg")
                FileOutputStream(jpgFile, false).use { fos ->
                    fos.write(mediaFrame.data!!.data)
                }
            } else {
                FileOutputStream(outputFile, true).use { fos ->
                    fos.write(mediaFrame.data!!.data)
                }
            }
        } catch (throwable: Throwable) {
            // A failed write drops only that frame; recording continues.
            throwable.printStackTrace()
            TGLog.i(TAG, "write: ERROR $throwable")
        }
    }

    fun finish(): File {
        recording = false
        TGLog.i(TAG, "finish: ......")
        TGLog.i(TAG, "finish: codec = 0x" + mediaCodec.toString(16))
        // Whole seconds, truncated: timestamps 1000 and 3999 give (3999 - 1000) / 1000 = 2.
        val lengthTime = (lastTimestamp - startTimestamp) / 1000
        startTimestamp = 0
        lastTimestamp = 0
        var newFileName = baseName
        // If nothing was written the output does not exist, and the name stays baseName with no
        // suffix.
        if (outputFile != null && outputFile!!.exists()) {
            when (mediaCodec.toShort()) {
                78.toShort(), 80.toShort() -> {
                    newFileName += "_" + lengthTime + "s.h264"
                }
                79.toShort() -> {
                    newFileName += "_" + lengthTime + "s_MJPEG"
                }
                138.toShort() -> {
                    newFileName += "_" + lengthTime + "s.pcm"
                }
                else -> {
                    newFileName += "_" + lengthTime + "s.data"
                }
            }
        }
        val localFile = File(outputFile?.parentFile, newFileName)
        // The returned File is the intended new name whether or not renameTo succeeds.
        outputFile?.renameTo(localFile)
        TGLog.i(TAG, "finish: localFile = $localFile")
        return localFile
    }

    fun start() {
        recording = true
        val date = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        baseName = "${deviceId}_$date"
        outputFile = File(Environment.getExternalStorageDirectory().path, baseName)
        TGLog.i(TAG, "start: ...")
        TGLog.i(TAG, "start: localFile = $outputFile")
        if (outputFile!!.exists()) {
            TGLog.i(TAG, "start: remove existing file")
            outputFile!!.delete()
        }
    }

    companion object {
        const val TAG = "MediaSourceDataWriter_"
    }
}
