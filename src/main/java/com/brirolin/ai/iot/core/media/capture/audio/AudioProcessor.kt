package com.brirolin.ai.iot.core.media.capture.audio

/**
 * One step of the audio chain, run on 16-bit little-endian PCM before it is encoded; returns the
 * (possibly new) PCM to pass on.
 */
fun interface AudioProcessor {

    fun process(pcm: ByteArray): ByteArray
}
