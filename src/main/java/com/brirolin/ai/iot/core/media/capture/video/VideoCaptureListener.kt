package com.brirolin.ai.iot.core.media.capture.video

/**
 * Callbacks of a [VideoStreamCapture]: state changes and raw captured images.
 */
interface VideoCaptureListener {

    fun onCaptureStarted()

    fun onCaptureStopped()

    fun onCaptureError(code: Int, message: String)

    /**
     * @param rotation clockwise degrees needed to show the image upright.
     */
    fun onImageCaptured(image: CapturedImage, rotation: Int)
}
