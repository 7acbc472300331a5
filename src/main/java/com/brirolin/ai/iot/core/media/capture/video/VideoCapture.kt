/*
 * Runs a camera-to-encoder pipeline with a local preview. start() stores the configuration and
 * starts capture. Each captured frame then goes through a processor chain: I420 conversion,
 * rotation, crop, scale and then any custom processors. The processed frame is handed to the
 * encoder, which starts lazily on the first processed frame, takes its size from that frame, and
 * is stopped by stop() or resetVideoEncoder(). The capture callback and the control methods share
 * the started and encoderStarted flags, and encoderLock serializes encoder start, enqueue and
 * stop, while attachPreview() and transformPreviewSurface() place and fit the preview TextureView
 * inside a parent view.
 */
package com.brirolin.ai.iot.core.media.capture.video

import android.content.Context
import android.graphics.Bitmap
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.play.SimpleVideoPlayer
import com.brirolin.ai.iot.core.media.capture.video.processor.CropProcessor
import com.brirolin.ai.iot.core.media.capture.video.processor.I420Processor
import com.brirolin.ai.iot.core.media.capture.video.processor.ImageProcessor
import com.brirolin.ai.iot.core.media.capture.video.processor.RotationProcessor
import com.brirolin.ai.iot.core.media.capture.video.processor.ScaleProcessor
import java.util.LinkedList
import kotlin.math.min

private const val TAG = "TMEDIA_VideoCapture_Compose"

private val logging = MediaCaptureLogging

/**
 * 封装摄像头捕获和图像处理，本地渲染
 */
class VideoCapture(
    /**
     * Activity context
     */
    val activityContext: Context,
    /**
     * 捕获
     */
    val videoStreamCapture: VideoStreamCapture,
    /**
     * 图像编码
     */
    val videoStreamEncoder: VideoStreamEncoder
) {

    /**
     * Chosen rotation for the preview view, read when transformPreviewSurface() runs; DEFAULT
     * derives the angle from the display rotation instead of a fixed value.
     */
    enum class PreviewRotation {
        /**
         * 0 度，不旋转
         */
        CW_0,

        /**
         * 顺时针 90 度
         */
        CW_90,

        /**
         * 顺时针 180 度
         */
        CW_180,

        /**
         * 顺时针 270 度
         */
        CW_270,

        /**
         * 使用默认的旋转角度
         */
        DEFAULT,
    }

    /**
     * 用来在规定的 TextureView 上显示
     */
    internal val previewTextureView: TextureView

    /**
     * 视频播放器
     */
    internal var videoPlayer: SimpleVideoPlayer? = null

    /**
     * 捕获中
     */
    private var captureRunning = false

    /**
     * 编码器已启动
     */
    private var encoderStarted = false

    /**
     * Receives onError(code, message) whenever the capture source reports an error; null means
     * errors are only logged.
     */
    var captureObserver: CaptureObserver? = null

    private var started = false

    /**
     * Image 处理链
     */
    private val imageProcessors = LinkedList<ImageProcessor>()

    /**
     * Image 处理链
     */
    val customImageProcessors = LinkedList<ImageProcessor>()

    /**
     * 最近一帧图像的旋转角度
     */
    private var rotation = 0

    /**
     * 前置摄像头预览的时候使用 Mirror
     */
    var mirrorOnFront = false

    /**
     * 旋转预览角度
     */
    var rotationOnPreview = PreviewRotation.DEFAULT

    /**
     * Set by start() and read for the output crop and scale size, the encoder frame rate, bitrate
     * and key-frame interval, and the camera id used for mirroring.
     */
    private var videoCaptureConfigure: VideoCaptureConfigure? = null

    /**
     * 延期启动标记，在 start() 中重置
     */
    private var startPending = false

    /**
     * Held while the encoder is started, fed or stopped, so stop() and resetVideoEncoder() cannot
     * stop the encoder in the middle of a start or an enqueue running on the capture thread.
     */
    private val encoderLock = Object()

    init {
        logging.i(TAG, "[init] ......")
        logging.i(TAG, "[init]   |___ videoStreamCapture = $videoStreamCapture")
        logging.i(TAG, "[init]   |___ videoStreamEncoder = $videoStreamEncoder")
        // Callbacks are registered once per instance, so the same capture and encoder objects keep
        // reporting here across repeated start()/stop() cycles.
        videoStreamCapture.setVideoCaptureListener(createVideoCaptureListener())
        videoStreamEncoder.setVideoEncodeObserver(createVideoEncodeObserver())
        previewTextureView = TextureView(activityContext)
        previewTextureView.surfaceTextureListener = createSurfaceTextureListener()
    }

    private fun createSurfaceTextureListener(): TextureView.SurfaceTextureListener {
        return VideoCaptureSurfaceTextureListener(this)
    }

    /**
     * 添加到界面上进行预览，如果是复用实例，调用 detachPreview() 后再调用此方法
     */
    fun attachPreview(parentView: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        // A TextureView can have only one parent, so a reused instance must call detachPreview()
        // before attaching again; otherwise this throws.
        if (previewTextureView.parent != null) {
            throw IllegalStateException("textureView already attached before.")
        }
        parentView.addView(previewTextureView, layoutParams)
        logging.i(TAG, "[attach] Done.")
    }

    /**
     * [VideoCaptureListener] 实例
     */
    private fun createVideoCaptureListener() = object : VideoCaptureListener {

        override fun onCaptureStarted() {
            logging.i(TAG, "[VideoCaptureObserver][onCaptureStarted]")
        }

        override fun onCaptureStopped() {
            logging.i(TAG, "[VideoCaptureObserver][onCaptureStopped]")
            captureRunning = false
        }

        override fun onCaptureError(code: Int, message: String) {
            logging.i(TAG, "[VideoCaptureObserver][onCaptureError] $code, $message")
            captureRunning = false
            captureObserver?.onError(code, message)
        }

        override fun onImageCaptured(image: CapturedImage, rotation: Int) {
            // Frames that arrive after stop(), or before start(), are dropped before any
            // processing or encoder work.
            if (!started) {
                logging.i(TAG, "[VideoCaptureObserver][onImageCaptured] ignore frame, module been stopped.")
                return
            }
            // The field starts at 0, so a first frame with rotation 0 is not a change; the chain
            // is still built because it is empty after start().
            val rotationChanged = this@VideoCapture.rotation != rotation
            this@VideoCapture.rotation = rotation
            var img = image
            // The chain is built on the first frame after start() and rebuilt whenever the frame
            // rotation changes, so RotationProcessor and the crop/scale size follow the current
            // settings.
            if (imageProcessors.size < 1 || rotationChanged) {
                imageProcessors.clear()
                // With no configuration the target size falls back to 0 for both the crop and
                // scale steps.
                val outputWidth = videoCaptureConfigure?.width?:0
                val outputHeight = videoCaptureConfigure?.height?:0
                imageProcessors.add(I420Processor())
                imageProcessors.add(RotationProcessor(rotation))
                imageProcessors.add(CropProcessor(outputWidth, outputHeight))
                imageProcessors.add(ScaleProcessor(outputWidth, outputHeight))
                // Custom processors run after the built-in steps, so they see rotated, cropped and
                // scaled frames; edits to customImageProcessors apply only at the next rebuild.
                if (customImageProcessors.size > 0) {
                    imageProcessors.addAll(customImageProcessors)
                }
            }
            // Each processor's output is the next one's input, and the final img is what gets
            // encoded.
            imageProcessors.forEach {
                img = it.process(img)
            }
            // Unlocked check first so the common path, with the encoder already running, skips the
            // lock; the checks inside the lock repeat it in case stop() or another start ran in
            // between.
            if (!encoderStarted) {
                logging.i(TAG, "[VideoCaptureObserver][onImageCaptured][encoder-initialize] image = $image")
                synchronized(encoderLock) {
                    if (!started) {
                        logging.i(TAG, "[VideoCaptureObserver][onImageCaptured][encoder-initialize]   |__ not launch, module stopped.")
                    } else {
                        if (!encoderStarted) {
                            videoCaptureConfigure?.let { configure ->
                                val width = img.width
                                val height = img.height
                                // Unset or non-positive values fall back to defaults: for example
                                // frameRate 0 gives 15 fps, bitrate 0 gives 300000, and
                                // keyFrameIntervalSec 0 gives 2.
                                val frameRate = if ((videoCaptureConfigure?.frameRate ?: -1) > 0) {
                                    videoCaptureConfigure?.frameRate ?: 15
                                } else {
                                    15
                                }
                                val bitrate = if (configure.bitrate > 0) {
                                    configure.bitrate
                                } else {
                                    300000
                                }
                                val keyFrameInternal = if (configure.keyFrameIntervalSec > 0) {
                                    configure.keyFrameIntervalSec
                                } else {
                                    2
                                }
                                if (started) {
                                    val videoEncodeSettings = VideoEncodeSettings(
                                        width, height,
                                        frameRate,
                                        bitrate,
                                        keyFrameInternal
                                    )
                                    logging.i(
                                        TAG,
                                        "[VideoCaptureObserver][onImageCaptured][encoder-initialize]    |__ call start... (Thread = ${Thread.currentThread().name})."
                                    )
                                    // A failing startEncode is logged and not rethrown, so the
                                    // capture callback keeps running.
                                    try {
                                        videoStreamEncoder.startEncode(videoEncodeSettings)
                                    } catch (ig: Throwable) {
                                        logging.i(TAG, "[VideoCaptureObserver][onImageCaptured][encoder-initialize]    |__ encoder started ERROR: $ig")
                                    }
                                    logging.i(
                                        TAG,
                                        "[VideoCaptureObserver][onImageCaptured][encoder-initialize]    |__ started: $width x $height, frameRate = $frameRate, bitrate = $bitrate, keyFrameInternal = $keyFrameInternal"
                                    )
                                } else {
                                    logging.i(TAG, "[VideoCaptureObserver][onImageCaptured][encoder-initialize]    |__ module NOT started.")
                                }
                            }
                            // The flag is set only while still started, so a stop() racing this
                            // block leaves the encoder marked as not started.
                            if (started) {
                                encoderStarted = true
                            }
                        } else {
                            logging.i(TAG, "[VideoCaptureObserver][onImageCaptured][encoder-initialize]    |__ not need to start, encoderStarted = $encoderStarted")
                        }
                    }
                }
            }

            // Checked again under encoderLock because stop() clears started before taking the
            // lock, so a buffer is never enqueued after stopEncode() has begun.
            if (encoderStarted && started) {
                synchronized(encoderLock) {
                    if (encoderStarted && started) {
                        videoStreamEncoder.enqueue(img.buffer)
                    } else {
                        logging.i(TAG, "[VideoCaptureObserver][onImageCaptured] not enqueue, stopped (synchronized, encoderStarted = $encoderStarted, started = $started)")
                    }
                }
            } else {
                logging.i(TAG, "[VideoCaptureObserver][onImageCaptured] not enqueue, stopped (encoderStarted = $encoderStarted, started = $started)")
            }
        }
    }

    /**
     * [VideoEncodeObserver] 实例
     */
    private fun createVideoEncodeObserver() = VideoCaptureEncodeObserver(this)

    fun detachPreview() {
        logging.i(TAG, "[detach] parent: ${previewTextureView.parent}")
        // Does nothing when the view is not attached, so calling it twice is harmless.
        if (previewTextureView.parent is ViewGroup) {
            (previewTextureView.parent as ViewGroup).removeView(previewTextureView)
            logging.i(TAG, "[detach] Done.")
        }
    }

    /**
     * 重置 VideoEncoder，
     * 释放 VideoEncoder 编码器等资源，
     * 标记 [encoderStarted] 状态码初始状态。
     */
    fun resetVideoEncoder() {
        // After this, the next frame that arrives while started restarts the encoder with settings
        // taken from that frame.
        synchronized(encoderLock) {
            logging.i(TAG, "[resetVideoEncoder] Thread = ${Thread.currentThread().name}")
            videoStreamEncoder.stopEncode()
            encoderStarted = false
        }
    }

    /**
     * 截屏
     */
    fun snapshot(): Bitmap? {
        // Returns null when not attached; TextureView.getBitmap also returns null when its surface
        // texture is not available.
        if (previewTextureView.parent == null) return null
        return previewTextureView.bitmap
    }

    /**
     * 启动
     */
    fun start(videoCaptureConfigure: VideoCaptureConfigure) {
        logging.i(TAG, "[start] ...")
        this.videoCaptureConfigure = videoCaptureConfigure
        // Clearing the chain forces a rebuild on the first frame, so a new output size or new
        // custom processors take effect.
        imageProcessors.clear()
        // Set before startCapture so the first frames delivered are not dropped by the started
        // check in onImageCaptured.
        started = true
        videoPlayer?.start()
        startPending = false
        videoStreamCapture.startCapture(videoCaptureConfigure)
        logging.i(TAG, "[start]    |__ Done.")
    }

    /**
     * 停止
     */
    fun stop() {
        logging.i(TAG, "[stop] ...")
        // Flags are cleared first so frames still arriving are dropped at the start of
        // onImageCaptured, before capture and encoder are stopped.
        started = false
        encoderStarted = false
        captureRunning = false
        videoPlayer?.stop()
        videoStreamCapture.stopCapture()
        // Waits for any encoder start or enqueue in progress on the capture thread before stopping
        // the encoder.
        synchronized(encoderLock) {
            videoStreamEncoder.stopEncode()
        }
        logging.i(TAG, "[stop]    |__ Done.")
    }

    /**
     * 按照指定的宽高进行画面的 scale.
     */
    fun transformPreviewSurface(imageWidth: Int, imageHeight: Int) {

        // The sizing below needs the parent's measured size, so nothing happens while detached.
        if (previewTextureView.parent == null) return

        logging.i(TAG, "[transformPreviewSurface] ")
        logging.i(TAG, "[transformPreviewSurface] |__ imageWidth = $imageWidth, imageHeight = $imageHeight")
        // Posted to the view's thread, where view rotation and layout params may be changed.
        previewTextureView.post {

            logging.i(TAG, "[transformPreviewSurface] |__  rotationOnPreview = $rotationOnPreview")
            val rotation = when (rotationOnPreview) {
                PreviewRotation.CW_0 -> {
                    0
                }

                PreviewRotation.CW_90 -> {
                    90
                }

                PreviewRotation.CW_180 -> {
                    180
                }

                PreviewRotation.CW_270 -> {
                    270
                }

                PreviewRotation.DEFAULT -> {
                    // The display's rotation value (0 to 3) times 90, so a value of 1 gives 90
                    // degrees.
                    wm(activityContext).defaultDisplay.rotation * 90
                }
            }

            previewTextureView.rotation = rotation.toFloat()

            val parentViewGroup = previewTextureView.parent as View

            // Only logged; the size comes from scale below.
            val aspectRatio = imageWidth.toFloat() / imageHeight.toFloat()
            logging.i(TAG, "[transformPreviewSurface] |__  aspectRatio = $aspectRatio")
            val parentViewWidth = parentViewGroup.measuredWidth
            val parentViewHeight = parentViewGroup.measuredHeight
            logging.i(TAG, "[transformPreviewSurface] |__  parentViewWidth = $parentViewWidth, parentViewHeight = $parentViewHeight")
            // Fits the image inside the parent while keeping its proportions: a 640x480 image in a
            // 1080x1920 parent gives min(1.6875, 4.0) = 1.6875, so 1080x810.
            val scale = min(
                parentViewWidth.toFloat() / imageWidth.toFloat(),
                parentViewHeight.toFloat() / imageHeight.toFloat()
            )
            // This is to achieve a "14.9" => "14.0", "15.1" => "16.0"
            var scaledWidth = ((imageWidth * scale).toInt() + 1) / 2 * 2
            var scaledHeight = ((imageHeight * scale).toInt() + 1) / 2 * 2
            // View rotation turns the laid-out box around its center, so for 90 or 270 the width
            // and height are swapped first and the rotated result appears in the size computed
            // above.
            if (rotation == 90 || rotation == 270) {
                val temp = scaledWidth
                scaledWidth = scaledHeight
                scaledHeight = temp
            }
            logging.i(TAG, "[transformPreviewSurface] |__  scaledWidth = $scaledWidth, scaledHeight = $scaledHeight")
            val layoutParams = previewTextureView.layoutParams
            layoutParams.width = scaledWidth
            layoutParams.height = scaledHeight
            previewTextureView.layoutParams = layoutParams

            // A scaleX of -1 mirrors the preview horizontally, only for the front camera and only
            // when mirrorOnFront is set; otherwise any earlier mirroring is undone.
            if (videoCaptureConfigure?.cameraId == CameraId.FACING_FRONT && mirrorOnFront) {
                previewTextureView.scaleX = -1f
            } else {
                previewTextureView.scaleX = +1f
            }
            logging.i(TAG, "[transformPreviewSurface] done.")
        }
    }
}
