package com.brirolin.ai.iot.core.media.capture.audio

import com.brirolin.ai.iot.core.media.capture.video.CodecType

/**
 * PCM to G.711 A-law: one output byte per 16-bit sample.
 */
class G711AEncoder : AudioEncoder {

    override val codecType: CodecType = CodecType.G711A

    override fun encode(pcm: ByteArray, length: Int): ByteArray {
        val samples = length / 2
        val shorts = ShortArray(samples)
        for (i in 0 until samples) {
            shorts[i] = ((pcm[2 * i].toInt() and 0xFF) or (pcm[2 * i + 1].toInt() shl 8)).toShort()
        }
        val out = ByteArray(samples)
        G711Code.G711aEncoder(shorts, out, samples)
        return out
    }
}
