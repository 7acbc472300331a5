/*
 * One frame with its codec and key-frame flag; equality compares the buffer by reference, not
 * content.
 */
package com.brirolin.ai.iot.core.media.capture.video

data class VideoFrame(
    val width: Int,
    val height: Int,
    val timestampMs: Long,
    val codecType: CodecType,
    val keyFrame: Boolean,
    val buffer: ByteArray
)
