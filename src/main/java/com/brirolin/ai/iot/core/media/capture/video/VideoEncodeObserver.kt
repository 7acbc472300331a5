package com.brirolin.ai.iot.core.media.capture.video

/**
 * Output of a [VideoStreamEncoder].
 */
interface VideoEncodeObserver {

    fun onEncoded(frame: VideoFrame)

    fun onEncodeError(code: Int, message: String)
}
