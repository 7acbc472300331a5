package com.brirolin.ai.iot.core.media.capture.video.encode

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeObserver
import com.brirolin.ai.iot.core.media.capture.video.VideoEncodeSettings
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder
import java.io.ByteArrayOutputStream

private const val TAG = "TMEDIA_MjpegVideoEncoder_"

/**
 * Encodes each I420 image as one JPEG (every frame is a key frame). The JPEG quality is shared by
 * all instances and set through [setQuality].
 */
class MjpegVideoEncoder : VideoStreamEncoder {

    companion object {
        @Volatile
        private var quality: Int = 50

        /**
         * JPEG quality, 1 to 100, for all MJPEG encoders.
         */
        @JvmStatic
        fun setQuality(quality: Int) {
            this.quality = quality.coerceIn(1, 100)
        }
    }

    override val codecType: CodecType = CodecType.MJPEG

    @Volatile
    private var observer: VideoEncodeObserver? = null

    @Volatile
    private var settings: VideoEncodeSettings? = null

    override fun setVideoEncodeObserver(observer: VideoEncodeObserver?) {
        this.observer = observer
    }

    override fun startEncode(settings: VideoEncodeSettings) {
        MediaCaptureLogging.i(TAG, "[startEncode] $settings, quality = $quality")
        this.settings = settings
    }

    override fun enqueue(buffer: ByteArray) {
        val settings = settings ?: return
        val width = settings.width
        val height = settings.height
        try {
            // YuvImage takes NV21: the Y plane, then V and U interleaved.
            val ySize = width * height
            val cSize = (width / 2) * (height / 2)
            val nv21 = ByteArray(ySize + 2 * cSize)
            System.arraycopy(buffer, 0, nv21, 0, ySize)
            for (i in 0 until cSize) {
                nv21[ySize + 2 * i] = buffer[ySize + cSize + i]
                nv21[ySize + 2 * i + 1] = buffer[ySize + i]
            }
            val out = ByteArrayOutputStream()
            YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(Rect(0, 0, width, height), quality, out)
            observer?.onEncoded(
                VideoFrame(width, height, System.currentTimeMillis(), CodecType.MJPEG, true, out.toByteArray())
            )
        } catch (error: Throwable) {
            MediaCaptureLogging.i(TAG, "[enqueue] ERROR $error")
            observer?.onEncodeError(-1, error.toString())
        }
    }

    override fun stopEncode() {
        MediaCaptureLogging.i(TAG, "[stopEncode]")
        settings = null
    }
}
