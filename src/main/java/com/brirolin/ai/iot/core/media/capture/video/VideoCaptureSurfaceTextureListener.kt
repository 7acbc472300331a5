package com.brirolin.ai.iot.core.media.capture.video

import android.graphics.SurfaceTexture
import android.view.TextureView
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.play.SimpleVideoPlayer

private const val TAG = "TMEDIA_VideoCapture_SurfaceTexture"

/**
 * Local preview of a [VideoCapture]: while the preview surface exists, a [SimpleVideoPlayer]
 * decodes the encoded frames onto it, and the view is resized to the decoded image.
 */
class VideoCaptureSurfaceTextureListener(private val videoCapture: VideoCapture) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        MediaCaptureLogging.i(TAG, "[onSurfaceTextureAvailable] $width x $height, surface = $surface")
        videoCapture.videoPlayer?.stop()
        videoCapture.videoPlayer = SimpleVideoPlayer(
            videoCapture.previewTextureView,
            width,
            height,
            videoCapture.videoStreamEncoder.codecType
        ).apply {
            setOnSizeChanged { imageWidth, imageHeight ->
                videoCapture.transformPreviewSurface(imageWidth, imageHeight)
            }
            start()
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        MediaCaptureLogging.i(TAG, "[onSurfaceTextureSizeChanged] $width x $height")
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        MediaCaptureLogging.i(TAG, "[onSurfaceTextureDestroyed] surface = $surface")
        videoCapture.videoPlayer?.stop()
        videoCapture.videoPlayer = null
        // The player is gone, so the TextureView may release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
