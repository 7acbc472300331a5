/*
 * Turns a stretch of cloud-stored video into an animated GIF file. A CloudStorageMediaSource
 * delivers frames to renderVideo through frameConsumer. Key frames go through a MediaCodecDecoder
 * that is created on first use, and each decoded image is appended to bitmaps as a Bitmap. After
 * the source reports completion, the next delivered frame schedules exportGif on the main thread.
 * exportGif encodes a subset of the bitmaps to filePath, reports through callback, and then
 * releases the decoder and the bitmaps. setDataSource must be called before createGif, because
 * createGif seeks to the start time that setDataSource stored.
 */
package com.brirolin.core.media.source.impl.cloud.gif

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.asTime
import com.brirolin.base.toolkit.TGThreadPool
import com.brirolin.core.media.source.MediaFrame
import com.brirolin.core.media.source.impl.cloud.CloudStorageMediaSource
import com.tg.appcommon.android.TGLog
import com.tg.data.http.entity.AVFrames
import com.tg.data.media.ImageUtil
import com.tg.data.media.MediaCodecDecoder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.TimeZone

class CloudStorageGifDownloader(
    private val context: Context,
    private val _deviceId: String,
) {

    private val TAG = "CloudStorageGifDownloader"
    /**
     * Each downloader owns its own media source, and init attaches the observer and frame consumer
     * to it before any data source is set or any seek runs.
     */
    private val mediaSource = CloudStorageMediaSource(context, _deviceId)
    private var dataReady = false
    private var downloadComplete = false
    private var decoder: MediaCodecDecoder? = null
    private val timeZone = TimeZone.getDefault()
    /**
     * Reused for every dequeueOutputBuffer call; the codec writes into it and this class never
     * reads it.
     */
    private val bufferInfo = MediaCodec.BufferInfo()
    private val dequeueTimeoutUs = 1000L
    private val bitmaps = mutableListOf<Bitmap>()

    /**
     * keep one of every [frameDelay] decoded frames in the gif
     */
    var frameDelay = 2

    /**
     * frame delay handed to the gif encoder
     */
    var gifDelay = 1000
    /**
     * Bound to renderVideo and registered with the media source in init, so every produced frame
     * arrives here.
     */
    private val frameConsumer = Consumer<MediaFrame> { mediaFrame ->
        renderVideo(mediaFrame)
    }
    var maxWidth = 640
    var maxHeight = 360
    /**
     * Main-looper handler, so exportGif and the user callbacks run on the main thread; renderVideo
     * cancels and reposts the pending export through it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var filePath = ""
    private lateinit var callback: GifCallback
    private var seekTime = 0L

    init {
        mediaSource.setObtainStatusObserver(object : CloudStorageMediaSource.ObtainStatusObserver {
            override fun onInitSuccess() {
            }

            override fun onStart(time: Long) {
                Log.i(TAG, "[ObtainStatus-Observer][onStart] time = ${time.asTime(timeZone)}")
            }

            override fun onDataSourceChanged(dataSource: CloudStorageMediaSource.DataSource) {
                dataReady = false
                Log.i(TAG, "[ObtainStatus-Observer][onDataSourceChanged] ${dataSource.startTime?.asTime(timeZone)} ----> ${dataSource.endTime?.asTime(timeZone)}")
            }

            override fun onError(time: Long, code: Int, message: String) {
                Log.i(TAG, "[ObtainStatus-Observer][onError] time = ${time.asTime(timeZone)}, code = $code, message = $message ")
            }

            override fun onSuccess(time: Long) {
                dataReady = true
                Log.i(TAG, "[ObtainStatus-Observer][onSuccess] time = ${time.asTime(timeZone)}")
            }

            override fun onComplete() {
                Log.i(TAG, "[ObtainStatus-Observer][onComplete] ")
                // Only renderVideo reads this flag, so the export is scheduled by the first frame
                // delivered after this point, not by this callback itself.
                downloadComplete = true
            }
        })
        mediaSource.observeVideoFrame(frameConsumer)
    }

    /**
     * Runs after an export attempt; because bitmaps is cleared, a later export in the same
     * instance finds an empty list and only logs.
     */
    private fun releaseDecoder() {
        decoder?.release()
        decoder = null
        bitmaps.clear()
    }

    fun setDataSource(dataSource: CloudStorageMediaSource.DataSource) {
        // A data source without a start time seeks from 0.
        seekTime = dataSource.startTime ?: 0
        TGLog.i(TAG, "[setDataSource] ${seekTime.asTime(timeZone)} ----> ${dataSource.endTime?.asTime(timeZone)}")
        mediaSource.setDataSource(dataSource)
    }

    /**
     * The decoder is created once, on the first key frame, using that frame's codec id and fixed
     * 640x360 dimensions; later frames reuse it even if their codec id differs.
     */
    private fun initCodec(codecId: Int) {
        try {
            if (decoder == null) {
                decoder = MediaCodecDecoder()
                decoder?.setVideoDecoderMode(1)
                decoder?.initMediaCodec(null, 640, 360, codecId)
            }
        } catch (e: IOException) {
            TGLog.e(TAG, " initCodec IOException" + e.message)
        }
    }

    /**
     * Feeds one encoded frame into the codec, then drains every output buffer that is ready. If no
     * input buffer frees up within dequeueTimeoutUs, the frame is dropped but draining still runs.
     * Any exception is logged and the frame is skipped.
     */
    private fun decodeFrame(avFrames: AVFrames) {
        val mediaCodec = decoder?.mediaCodec ?: return
        try {
            val inputBufferIndex = mediaCodec.dequeueInputBuffer(dequeueTimeoutUs)
            if (inputBufferIndex >= 0) {
                val inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex)
                inputBuffer?.apply {
                    clear()
                    put(avFrames.data, 0, avFrames.data.size)
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, avFrames.data.size, avFrames.timestamp, 0)
                }
            } else {
                TGLog.e(TAG, "[mediaCodecDecode]inputBufferIndex index:$inputBufferIndex")
            }

            // The loop ends on the first negative index, such as the try-again-later or
            // format-changed codes, so output that becomes ready later is picked up on the next
            // call.
            while (true) {
                val outputIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 1000)
                if (outputIndex < 0) {
                    TGLog.i(TAG, "[mediaCodecDecode]MediaFormat outputIndex:$outputIndex")
                    if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        val outputFormat = mediaCodec.getOutputFormat()
                        var width: Int
                        var height: Int
                        if (outputFormat.containsKey("crop-left") && outputFormat.containsKey("crop-right")
                            && outputFormat.containsKey("crop-bottom") && outputFormat.containsKey("crop-top")
                        ) {
                            // Crop bounds are inclusive, so crop-left 0 and crop-right 639 give a
                            // width of 640; the computed size is only logged.
                            width = outputFormat.getInteger("crop-right") + 1 - outputFormat.getInteger("crop-left")
                            height = outputFormat.getInteger("crop-bottom") + 1 - outputFormat.getInteger("crop-top")
                        } else {
                            width = outputFormat.getInteger(MediaFormat.KEY_WIDTH)
                            height = outputFormat.getInteger(MediaFormat.KEY_HEIGHT)
                        }
                        TGLog.i(TAG, "[mediaCodecDecode]MediaFormat Width:$width Height:$height")
                    }
                    break
                }
                val image = mediaCodec.getOutputImage(outputIndex)
                if (image != null) {
                    // Each ready output image becomes one bitmap, with maxWidth and maxHeight
                    // passed to the conversion; the image is closed and its buffer released before
                    // the next dequeue.
                    val bitmap = ImageUtil.imageToBitmap(image, maxWidth, maxHeight)
                    bitmaps.add(bitmap)
                    TGLog.i(TAG, "[mediaCodecDecode] [add image]:" + bitmaps.size)
                    image.close()
                }
                mediaCodec.releaseOutputBuffer(outputIndex, true)
            }
            return
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            TGLog.e(TAG, "[mediaCodecDecode][decodeByteArray error ]: " + e.message)
            return
        }
    }

    private fun renderVideo(mediaFrame: MediaFrame) {
        // Only key frames are decoded, so bitmaps grows from key frames alone.
        if (mediaFrame.data != null && mediaFrame.data?.isKeyFrame == true) {
            initCodec(mediaFrame.data?.mediaCodec ?: return)
            decodeFrame(mediaFrame.data ?: return)
            TGLog.d(TAG, "[renderVideo] mediaFrame ${mediaFrame.data?.timestamp}")
        }
        if (downloadComplete) {
            // Clearing pending callbacks before posting means the export runs once, 1000 ms after
            // the last frame delivered while downloadComplete is true.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                exportGif()
            }, 1000)
        }
    }

    /**
     * Replaces any file at filePath and posts success or an IOException to the main handler; with
     * no bitmaps it only logs and leaves the decoder in place.
     */
    private fun exportGif() {

        if (bitmaps.size > 0) {
            TGLog.i(TAG, "[exportGif] vBitmapQueue size ${bitmaps.size}")

            val file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
            try {
                val fos = FileOutputStream(file)
                GifEncoder().apply {
                    setDelay(gifDelay)
                    setRepeat(0)
                    start(fos)
                    TGLog.i(TAG, "[exportGif] frameDelay ${frameDelay} ")
                    // The loop stops frameDelay short of the end, and the last bitmap is then
                    // appended. With 10 bitmaps and frameDelay 2, indices 0, 2, 4 and 6 are kept
                    // plus index 9, giving 5 frames. If frameDelay is at least the bitmap count,
                    // only the last bitmap is written.
                    for (i in 0 until bitmaps.size - frameDelay) {
                        TGLog.i(TAG, "[exportGif] index ${i} ", i % frameDelay)
                        if (i % frameDelay == 0) {
                            addFrame(bitmaps[i])
                        }
                    }
                    addFrame(bitmaps[bitmaps.size - 1])
                    finish()
                }
                TGLog.i(TAG, "[exportGif] success $filePath")
                handler.post {
                    callback.onSuccess(file)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                handler.post {
                    callback.onError(e)
                }
            }
            releaseDecoder()
        } else {
            TGLog.i(TAG, "[exportGif] vBitmapQueue is empty")
        }
    }

    /**
     * Stores the output path and callback and clears downloadComplete. After 1000 ms on
     * TGThreadPool, it seeks the source to seekTime and turns on frame production, which starts
     * the flow of frames into renderVideo.
     */
    fun createGif(fileName: String, consumer: GifCallback) {
        filePath = fileName
        callback = consumer
        TGLog.i(TAG, "[setDataSource] fileName $fileName")
        downloadComplete = false
        TGThreadPool.executeDelay(
            {
                mediaSource.seek(seekTime)
                mediaSource.enableProduce(true)
            },
            1000
        )
    }
}
