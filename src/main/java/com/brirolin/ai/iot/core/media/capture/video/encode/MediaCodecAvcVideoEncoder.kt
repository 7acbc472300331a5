package com.brirolin.ai.iot.core.media.capture.video.encode

import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeObserver
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeSettings
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder

private const val TAG = "TMEDIA_AvcVideoEncoder_"
private const val MIME = MediaFormat.MIMETYPE_VIDEO_AVC

/**
 * H.264 encoding of I420 images through MediaCodec, shared by the hardware and the software
 * encoder, which differ only in the codec they pick. Encoded output is Annex-B; the SPS/PPS the
 * codec emits once are put in front of every key frame so a receiver can start at any key frame.
 * Output is drained synchronously after each input, on the caller's thread.
 */
abstract class MediaCodecAvcVideoEncoder(private val softwareOnly: Boolean) : VideoStreamEncoder {

    override val codecType: CodecType = CodecType.AVC

    @Volatile
    private var observer: VideoEncodeObserver? = null

    private var codec: MediaCodec? = null
    private var settings: VideoEncodeSettings? = null
    private var codecConfig: ByteArray? = null
    private val bufferInfo = MediaCodec.BufferInfo()
    private val lock = Any()

    override fun setVideoEncodeObserver(observer: VideoEncodeObserver?) {
        this.observer = observer
    }

    override fun startEncode(settings: VideoEncodeSettings) {
        synchronized(lock) {
            releaseCodec()
            val name = findEncoderName(softwareOnly)
            MediaCaptureLogging.i(TAG, "[startEncode] codec = $name, settings = $settings")
            val codec = if (name != null) MediaCodec.createByCodecName(name) else MediaCodec.createEncoderByType(MIME)
            try {
                val format = MediaFormat.createVideoFormat(MIME, settings.width, settings.height).apply {
                    setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)
                    setInteger(MediaFormat.KEY_BIT_RATE, settings.bitrate)
                    setInteger(MediaFormat.KEY_FRAME_RATE, settings.frameRate)
                    setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, settings.keyFrameIntervalSec)
                }
                codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                codec.start()
            } catch (error: Throwable) {
                codec.release()
                throw error
            }
            this.codec = codec
            this.settings = settings
            this.codecConfig = null
        }
    }

    override fun enqueue(buffer: ByteArray) {
        synchronized(lock) {
            val codec = codec ?: return
            val settings = settings ?: return
            try {
                val index = codec.dequeueInputBuffer(10_000)
                if (index >= 0) {
                    val size = settings.width * settings.height * 3 / 2
                    val image = codec.getInputImage(index)
                    if (image != null) {
                        fillImage(image, buffer, settings.width, settings.height)
                    } else {
                        val input = codec.getInputBuffer(index)!!
                        input.clear()
                        input.put(buffer, 0, minOf(size, buffer.size, input.remaining()))
                    }
                    codec.queueInputBuffer(index, 0, size, System.nanoTime() / 1000, 0)
                }
                drain(codec, settings)
            } catch (error: Throwable) {
                MediaCaptureLogging.i(TAG, "[enqueue] ERROR $error")
                observer?.onEncodeError(-1, error.toString())
            }
        }
    }

    override fun stopEncode() {
        synchronized(lock) {
            MediaCaptureLogging.i(TAG, "[stopEncode]")
            releaseCodec()
        }
    }

    private fun releaseCodec() {
        val codec = codec ?: return
        this.codec = null
        runCatching { codec.stop() }
        runCatching { codec.release() }
    }

    private fun drain(codec: MediaCodec, settings: VideoEncodeSettings) {
        while (true) {
            val index = codec.dequeueOutputBuffer(bufferInfo, 0)
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) return
            if (index < 0) continue
            val output = codec.getOutputBuffer(index)
            val data = ByteArray(bufferInfo.size)
            if (output != null) {
                output.position(bufferInfo.offset)
                output.get(data, 0, bufferInfo.size)
            }
            val flags = bufferInfo.flags
            val timestampMs = bufferInfo.presentationTimeUs / 1000
            codec.releaseOutputBuffer(index, false)
            if (flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                codecConfig = data
                continue
            }
            if (data.isEmpty()) continue
            val keyFrame = flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0
            val config = codecConfig
            val payload = if (keyFrame && config != null) config + data else data
            observer?.onEncoded(VideoFrame(settings.width, settings.height, timestampMs, CodecType.AVC, keyFrame, payload))
        }
    }

    /**
     * Writes packed I420 into the codec's input image, honouring each plane's strides.
     */
    private fun fillImage(image: Image, i420: ByteArray, width: Int, height: Int) {
        val planes = image.planes
        val cw = width / 2
        val ch = height / 2
        writePlane(planes[0], i420, 0, width, height)
        writePlane(planes[1], i420, width * height, cw, ch)
        writePlane(planes[2], i420, width * height + cw * ch, cw, ch)
    }

    private fun writePlane(plane: Image.Plane, src: ByteArray, offset: Int, width: Int, height: Int) {
        val buffer = plane.buffer
        val rowStride = plane.rowStride
        val pixelStride = plane.pixelStride
        for (row in 0 until height) {
            val srcRow = offset + row * width
            if (pixelStride == 1) {
                buffer.position(row * rowStride)
                buffer.put(src, srcRow, width)
            } else {
                val base = row * rowStride
                for (col in 0 until width) {
                    buffer.put(base + col * pixelStride, src[srcRow + col])
                }
            }
        }
    }

    companion object {

        /**
         * The first AVC encoder that is (or, for hardware, is not) software-only; null when none
         * matches, so the platform default is used.
         */
        private fun findEncoderName(softwareOnly: Boolean): String? {
            for (info in MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos) {
                if (!info.isEncoder) continue
                if (info.supportedTypes.none { it.equals(MIME, ignoreCase = true) }) continue
                if (isSoftware(info) == softwareOnly) return info.name
            }
            return null
        }

        private fun isSoftware(info: MediaCodecInfo): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return info.isSoftwareOnly
            val name = info.name.lowercase()
            return name.startsWith("omx.google.") || name.startsWith("c2.android.")
        }
    }
}
