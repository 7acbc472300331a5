package com.brirolin.ai.iot.core.media.capture.video

/**
 * Encoder output of a [VideoCapture]: reports the frame size whenever it changes (the first
 * frame included), passes every frame to the capture observer and feeds the local preview player.
 */
class VideoCaptureEncodeObserver(private val videoCapture: VideoCapture) : VideoEncodeObserver {

    private var lastSize: Pair<Int, Int>? = null

    override fun onEncoded(frame: VideoFrame) {
        val size = frame.width to frame.height
        if (size != lastSize) {
            lastSize = size
            videoCapture.captureObserver?.onInitialFramePrepared(size)
        }
        videoCapture.captureObserver?.onPrepared(frame)
        videoCapture.videoPlayer?.enqueueFrame(frame.buffer)
    }

    override fun onEncodeError(code: Int, message: String) {
        videoCapture.captureObserver?.onError(code, message)
    }
}
