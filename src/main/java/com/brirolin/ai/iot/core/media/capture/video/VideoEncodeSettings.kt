/*
 * Immutable encoder parameters with no defaults and no codec type, unlike VideoCaptureConfigure.
 */
package com.brirolin.ai.iot.core.media.capture.video

data class VideoEncodeSettings(
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val bitrate: Int,
    val keyFrameIntervalSec: Int
)
