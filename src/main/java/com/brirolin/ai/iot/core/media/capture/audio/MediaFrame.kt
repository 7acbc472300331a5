package com.brirolin.ai.iot.core.media.capture.audio

import com.brirolin.ai.iot.core.media.capture.video.CodecType

/**
 * One encoded audio frame from the microphone.
 */
data class MediaFrame(
    val timestampMs: Long,
    val codecType: CodecType,
    val buffer: ByteArray
) {
    /**
     * The payload is left out so logging never dumps audio bytes.
     */
    override fun toString(): String {
        return "MediaFrame: timestampMs=$timestampMs, codecType=$codecType, size=${buffer.size}"
    }
}
