/*
 * Describes a camera capture request (camera, frame size, frame rate, bitrate, key-frame spacing
 * and codec), as passed to VideoStreamCapture.startCapture. Each companion factory builds a
 * default instance and overwrites fields in apply. The class is mutable, so callers can still
 * change a preset afterwards. Fields a preset skips keep the constructor defaults.
 */
package com.brirolin.ai.iot.core.media.capture.video

import com.brirolin.ai.iot.core.media.capture.video.encode.MjpegVideoEncoder

/**
 * The defaults give 640x480 AVC, with frame rate, bitrate and key-frame interval left at -1.
 */
data class VideoCaptureConfigure(
    var cameraId: CameraId,
    var width: Int = 640,
    var height: Int = 480,
    var frameRate: Int = -1,
    var bitrate: Int = -1,
    var keyFrameIntervalSec: Int = -1,
    var codecType: CodecType = CodecType.AVC,
) {

    companion object {
        // 320x240
        fun AVC_240P(cameraId: CameraId) = VideoCaptureConfigure(cameraId).apply {
            width = 320
            height = 240
            frameRate = 10
            bitrate = 50000
            codecType = CodecType.AVC
            keyFrameIntervalSec = 5
        }

        // 640x360
        fun AVC_360P(cameraId: CameraId) = VideoCaptureConfigure(cameraId).apply {
            width = 640
            height = 360
            frameRate = 10
            bitrate = 280000
            codecType = CodecType.AVC
            keyFrameIntervalSec = 5
        }

        // 854x480
        fun AVC_480P(cameraId: CameraId) = VideoCaptureConfigure(cameraId).apply {
            width = 854
            height = 480
            frameRate = 10
            bitrate = 420000
            codecType = CodecType.AVC
            keyFrameIntervalSec = 5
        }

        // 1280x720
        fun AVC_720P(cameraId: CameraId) = VideoCaptureConfigure(cameraId).apply {
            width = 1280
            height = 720
            frameRate = 10
            bitrate = 600000
            codecType = CodecType.AVC
            keyFrameIntervalSec = 5
        }

        /**
         * MJPEG presets leave bitrate and key-frame interval at -1. They pass the quality to
         * MjpegVideoEncoder.setQuality while building, rather than storing it in the returned
         * object.
         */
        fun MJPEG_240P(cameraId: CameraId) = VideoCaptureConfigure(cameraId).apply {
            width = 320
            height = 240
            frameRate = 10
            codecType = CodecType.MJPEG
            MjpegVideoEncoder.setQuality(50)
        }

        fun MJPEG_360P(cameraId: CameraId) = VideoCaptureConfigure(cameraId).apply {
            width = 640
            height = 360
            frameRate = 10
            codecType = CodecType.MJPEG
            MjpegVideoEncoder.setQuality(10)
        }
    }
}
