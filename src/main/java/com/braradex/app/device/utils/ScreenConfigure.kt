/*
 * Immutable pairing of an encode string, frame width and height, and a codec type.
 */
package com.braradex.app.device.utils

import com.brirolin.ai.iot.core.media.capture.video.CodecType

data class ScreenConfigure(
    val encode: String,
    val width: Int,
    val height: Int,
    val codecType: CodecType
)
