package com.brirolin.ai.iot.core.media.capture.video

/**
 * Receives the encoded output of a video capture.
 */
interface CaptureObserver {

    /**
     * Capture or encoder failure; codes 20 to 26 come from the camera, others from the encoder.
     */
    fun onError(code: Int, message: String)

    /**
     * First encoded frame of an encoder session, with its width and height.
     */
    fun onInitialFramePrepared(size: Pair<Int, Int>)

    /**
     * Every encoded frame.
     */
    fun onPrepared(sample: VideoFrame)
}
