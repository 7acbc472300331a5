/*
 * Capture source contract: set or clear (null) a listener, start with a configuration, and stop.
 */
package com.brirolin.ai.iot.core.media.capture.video

interface VideoStreamCapture {

    fun setVideoCaptureListener(listener: VideoCaptureListener?)

    fun startCapture(videoCaptureConfigure: VideoCaptureConfigure)

    fun stopCapture()
}
