/*
 * Holds the fields of the fixed 44-byte RIFF/WAVE header as getWaveHeader decodes them; the
 * four-character tag strings are kept as read, unchecked.
 */
package com.braradex.core.recorder.parse

data class WaveHeader(
    val riff: String,
    val chunkSize: Int,
    val wave: String,
    val fmt: String,
    val subChunk1Size: Int,
    val audioFormat: Int,
    val numChannels: Int,
    val sampleRate: Int,
    val byteRate: Int,
    val blockAlign: Int,
    val bitsPerSample: Int,
    val subChunk2Id: String,
    val subChunk2Size: Int
)
