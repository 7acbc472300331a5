package com.brirolin.ai.iot.core.media.capture.audio

import com.brirolin.ai.iot.core.media.capture.video.CodecType

/**
 * Encodes 16-bit little-endian PCM into one audio frame.
 */
interface AudioEncoder {

    val codecType: CodecType

    /**
     * Encodes the first [length] bytes of [pcm].
     */
    fun encode(pcm: ByteArray, length: Int): ByteArray
}
