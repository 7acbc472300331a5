package com.brirolin.ai.iot.core.media.capture.video.play

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import android.view.TextureView
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

private const val TAG = "TMEDIA_SimpleVideoPlayer_"

/**
 * Decodes encoded frames onto the surface of a [TextureView] on its own thread: AVC through a
 * MediaCodec decoder, MJPEG through BitmapFactory drawn on the surface's canvas. [width] and
 * [height] (the view size) only seed the AVC decoder; the decoded image size is reported through
 * [setOnSizeChanged] whenever it changes. May be started again after [stop].
 */
class SimpleVideoPlayer(
    private val textureView: TextureView,
    private val width: Int,
    private val height: Int,
    private val codecType: CodecType
) {

    private val frameQueue = LinkedBlockingQueue<ByteArray>()

    @Volatile
    private var running = false

    private var thread: Thread? = null

    @Volatile
    private var onSizeChanged: ((Int, Int) -> Unit)? = null

    private var imageWidth = 0
    private var imageHeight = 0

    fun setOnSizeChanged(listener: ((Int, Int) -> Unit)?) {
        onSizeChanged = listener
    }

    @Synchronized
    fun start() {
        if (running) return
        running = true
        frameQueue.clear()
        imageWidth = 0
        imageHeight = 0
        thread = Thread({ decodeLoop() }, "SimpleVideoPlayer").apply { start() }
        MediaCaptureLogging.i(TAG, "[start] $codecType, $width x $height")
    }

    @Synchronized
    fun stop() {
        if (!running) return
        running = false
        thread?.let {
            it.interrupt()
            if (it !== Thread.currentThread()) it.join()
        }
        thread = null
        frameQueue.clear()
        MediaCaptureLogging.i(TAG, "[stop]")
    }

    /**
     * Frames given while the player is not running are dropped.
     */
    fun enqueueFrame(data: ByteArray) {
        if (!running) return
        frameQueue.offer(data)
    }

    private fun decodeLoop() {
        val surfaceTexture = textureView.surfaceTexture
        if (surfaceTexture == null) {
            MediaCaptureLogging.i(TAG, "[decodeLoop] no surface texture.")
            return
        }
        val surface = Surface(surfaceTexture)
        try {
            if (codecType == CodecType.MJPEG) {
                mjpegLoop(surface)
            } else {
                avcLoop(surface)
            }
        } catch (ignored: InterruptedException) {
        } catch (error: Throwable) {
            MediaCaptureLogging.i(TAG, "[decodeLoop] ERROR $error")
        } finally {
            surface.release()
        }
    }

    private fun reportSize(w: Int, h: Int) {
        if (w <= 0 || h <= 0 || (w == imageWidth && h == imageHeight)) return
        imageWidth = w
        imageHeight = h
        onSizeChanged?.invoke(w, h)
    }

    private fun mjpegLoop(surface: Surface) {
        while (running) {
            val data = frameQueue.poll(100, TimeUnit.MILLISECONDS) ?: continue
            val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: continue
            reportSize(bitmap.width, bitmap.height)
            val canvas = surface.lockCanvas(null)
            try {
                canvas.drawBitmap(bitmap, null, Rect(0, 0, canvas.width, canvas.height), null)
            } finally {
                surface.unlockCanvasAndPost(canvas)
            }
            bitmap.recycle()
        }
    }

    private fun avcLoop(surface: Surface) {
        val format = MediaFormat.createVideoFormat(
            MediaFormat.MIMETYPE_VIDEO_AVC,
            if (width > 0) width else 640,
            if (height > 0) height else 480
        )
        val decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        try {
            decoder.configure(format, surface, null, 0)
            decoder.start()
            val info = MediaCodec.BufferInfo()
            // The decoder needs the parameter sets first, so frames before one carrying an SPS are
            // skipped.
            var configured = false
            while (running) {
                val data = frameQueue.poll(20, TimeUnit.MILLISECONDS)
                if (data != null) {
                    if (!configured) configured = containsSps(data)
                    if (configured) {
                        val index = decoder.dequeueInputBuffer(10_000)
                        if (index >= 0) {
                            val input = decoder.getInputBuffer(index)!!
                            input.clear()
                            val size = minOf(data.size, input.capacity())
                            input.put(data, 0, size)
                            decoder.queueInputBuffer(index, 0, size, System.nanoTime() / 1000, 0)
                        }
                    }
                }
                drain(decoder, info)
            }
        } finally {
            runCatching { decoder.stop() }
            decoder.release()
        }
    }

    private fun drain(decoder: MediaCodec, info: MediaCodec.BufferInfo) {
        while (true) {
            val index = decoder.dequeueOutputBuffer(info, 0)
            when {
                index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    val f = decoder.outputFormat
                    var w = f.getInteger(MediaFormat.KEY_WIDTH)
                    var h = f.getInteger(MediaFormat.KEY_HEIGHT)
                    if (f.containsKey("crop-right") && f.containsKey("crop-left")) {
                        w = f.getInteger("crop-right") - f.getInteger("crop-left") + 1
                    }
                    if (f.containsKey("crop-bottom") && f.containsKey("crop-top")) {
                        h = f.getInteger("crop-bottom") - f.getInteger("crop-top") + 1
                    }
                    reportSize(w, h)
                }
                index >= 0 -> decoder.releaseOutputBuffer(index, info.size > 0)
                index == MediaCodec.INFO_TRY_AGAIN_LATER -> return
            }
        }
    }

    /**
     * Whether an Annex-B buffer holds an SPS NAL unit (type 7).
     */
    private fun containsSps(data: ByteArray): Boolean {
        var i = 0
        while (i + 3 < data.size) {
            if (data[i].toInt() == 0 && data[i + 1].toInt() == 0 && data[i + 2].toInt() == 1) {
                if ((data[i + 3].toInt() and 0x1F) == 7) return true
                i += 3
            } else {
                i++
            }
        }
        return false
    }
}
