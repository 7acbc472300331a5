package com.brirolin.ai.iot.core.media.capture.video

/**
 * Codecs handled by capture and render: AVC (H.264) and MJPEG for video, G.711 A-law for audio.
 */
enum class CodecType {
    AVC,
    MJPEG,
    G711A,
}
