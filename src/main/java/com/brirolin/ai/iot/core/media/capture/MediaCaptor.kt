/*
 * Starts and stops camera video capture and microphone audio capture as two independent pipelines.
 * Settings held here (processors, observers, mirroring, preview rotation, compatibility mode) are
 * copied into a new VideoCapture or AudioStreamCapture each time a start method runs. Changing
 * them during capture therefore only takes effect on the next start. The started flags make
 * repeated start or stop calls log and return, and the synchronized methods keep those checks and
 * updates atomic.
 */
package com.brirolin.ai.iot.core.media.capture

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import com.brirolin.ai.iot.core.media.capture.audio.AudioProcessor
import com.brirolin.ai.iot.core.media.capture.audio.AudioStreamCapture
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CameraVideoCapture
import com.brirolin.ai.iot.core.media.capture.video.CaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCapture
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamCapture
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.HardwareAvcVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.MjpegVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.SoftwareAvcVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.processor.ImageProcessor
import java.util.LinkedList

/**
 * 具体的音视频采集实现这里
 */
class MediaCaptor(context: Context) {

    companion object {
        @Deprecated("for test.")
        const val TAG = "TMEDIA_MediaCaptor_"
    }

    /**
     * Set true only after a successful start call and false only in the matching stop, so it
     * tracks whether the current videoCapture is running.
     */
    internal var videoCaptureStarted = false
        private set
    internal var audioCaptureStarted = false
        private set

    /**
     * Rebuilt on every startVideoCapture and kept after stop, so it may refer to a stopped
     * pipeline.
     */
    var capture: VideoStreamCapture? = null
    var encoder: VideoStreamEncoder? = null
    var videoCapture: VideoCapture? = null

    var onVideoCapture: CaptureObserver? = null
    var onAudioCapture: AudioCaptureObserver? = null

    var audioStreamCapture: AudioStreamCapture? = null

    private val appContext: Context

    /**
     * 水平镜像
     */
    var mirrorOnFront: Boolean = false
    /**
     * Copied with addAll into the capture at start, so items added later do not reach a capture
     * already running.
     */
    val imageProcessors: LinkedList<ImageProcessor>
    val audioProcessors: LinkedList<AudioProcessor>
    var rotationOnPreview: VideoCapture.PreviewRotation = VideoCapture.PreviewRotation.DEFAULT

    /**
     * When true, AVC capture uses the software encoder instead of the hardware one.
     */
    var compatibilityMode: Boolean = true

    init {
        appContext = context
        imageProcessors = LinkedList()
        audioProcessors = LinkedList()
    }

    /**
     * Does nothing and only logs when no video capture has been started yet.
     */
    fun resetVideoEncoder() {
        MediaCaptureLogging.i(TAG, "[resetVideoEncoder]")
        videoCapture?.resetVideoEncoder()
    }

    fun snapshot(): Bitmap? {
        return videoCapture?.snapshot()
    }

    @Synchronized
    fun startAudioCapture(configure: AudioCaptureConfigure) {
        if (audioCaptureStarted) {
            MediaCaptureLogging.i(TAG, "[startAudioCapture] already in process.")
            return
        }
        MediaCaptureLogging.i(TAG, "[startAudioCapture] configure: $configure")

        // Each start builds a fresh AudioStreamCapture and replaces any previous, already stopped
        // one.
        audioStreamCapture = AudioStreamCapture()
        audioStreamCapture?.run {
            customAudioProcessors.addAll(audioProcessors)
            audioCaptureObserver = onAudioCapture
            start(configure)
        }

        audioCaptureStarted = true
    }

    /**
     * 开始视频采集渲染到定义的预览画面
     *
     */
    @Synchronized
    fun startVideoCapture(
        configure: VideoCaptureConfigure,
        parentView: ViewGroup?,
        layoutParams: ViewGroup.LayoutParams?
    ) {
        if (videoCaptureStarted) {
            MediaCaptureLogging.i(TAG, "[startVideoCapture] already in process.")
            return
        }

        MediaCaptureLogging.i(TAG, "[startVideoCapture] configure: $configure")

        // For example, codecType AVC with compatibilityMode true gives SoftwareAvcVideoEncoder,
        // and with false gives HardwareAvcVideoEncoder. MJPEG gives MjpegVideoEncoder, and any
        // other type falls back to the hardware AVC encoder.
        encoder = when (configure.codecType) {
            CodecType.AVC -> if (compatibilityMode) SoftwareAvcVideoEncoder() else HardwareAvcVideoEncoder()
            CodecType.MJPEG -> MjpegVideoEncoder()
            else -> HardwareAvcVideoEncoder()
        }

        capture = CameraVideoCapture(appContext)

        MediaCaptureLogging.i(TAG, "[startVideoCapture] encoder: $encoder")
        MediaCaptureLogging.i(TAG, "[startVideoCapture] capture: $capture")

        // The !! operators cannot fail here, because both values are assigned just above.
        videoCapture = VideoCapture(appContext, capture!!, encoder!!)
        videoCapture?.run {
            captureObserver = onVideoCapture
            customImageProcessors.addAll(imageProcessors)
            // Qualified with this@MediaCaptor because inside run the bare name would resolve to
            // VideoCapture's own property.
            mirrorOnFront = this@MediaCaptor.mirrorOnFront
            rotationOnPreview = this@MediaCaptor.rotationOnPreview

            // The preview is only attached when both the parent view and its layout params are
            // given. The attach is posted to the view's message queue, so it runs later on the UI
            // thread, after start(configure) has been called.
            if (null != parentView && null != layoutParams) {
                parentView.post {
                    attachPreview(parentView, layoutParams)
                }
            }
            start(configure)
        }

        videoCaptureStarted = true
    }

    /**
     * Stops the stream but keeps the reference, and the next start replaces it.
     */
    @Synchronized
    fun stopAudioCapture() {
        if (!audioCaptureStarted) {
            MediaCaptureLogging.i(TAG, "[stopAudioCapture] not started.")
            return
        }
        MediaCaptureLogging.i(TAG, "[stopAudioCapture] ...")
        audioStreamCapture?.stop()
        audioCaptureStarted = false
    }

    @Synchronized
    fun stopVideoCapture() {
        if (!videoCaptureStarted) {
            MediaCaptureLogging.i(TAG, "[stopVideoCapture] not started.")
            return
        }
        MediaCaptureLogging.i(TAG, "[stopVideoCapture] ...")
        // The preview is detached before the capture is stopped.
        videoCapture?.run {
            detachPreview()
            stop()
        }
        videoCaptureStarted = false
    }
}
