package com.brirolin.ai.iot.core.media.capture.video

import com.brirolin.ai.iot.core.media.capture.audio.MediaFrame

/**
 * Receives the state and the encoded frames of an audio capture; all methods default to no-ops.
 */
interface AudioCaptureObserver {

    fun onCaptureStarted() {}

    fun onCaptureStopped() {}

    fun onCaptureError(code: Int, message: String) {}

    /**
     * One encoded audio frame, delivered on the capture thread.
     */
    fun onPrepared(frame: MediaFrame) {}
}
