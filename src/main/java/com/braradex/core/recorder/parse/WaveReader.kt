/*
 * Extracts raw sample bytes from a WAV file by parsing its fixed 44-byte header, then reading
 * exactly subChunk2Size bytes after it. readWaveFile chains the two steps and returns null if
 * either fails.
 */
package com.braradex.core.recorder.parse

import java.io.File
import java.io.FileInputStream

fun readWaveFile(filePath: String): ByteArray? {
    return readWaveFile(File(filePath))
}

/**
 * Returns null when the file is shorter than 44 bytes or its declared data size does not fit in
 * the file.
 */
fun readWaveFile(file: File): ByteArray? {
    val waveHeader: WaveHeader = getWaveHeader(file) ?: return null
    val data: ByteArray = readWaveData(file, waveHeader) ?: return null
    return data
}

// Parses the fixed 44-byte RIFF/WAVE header at the start of the file.
fun getWaveHeader(file: File): WaveHeader? {
    val fis = FileInputStream(file)
    val headerBytes = ByteArray(44)
    val read = fis.read(headerBytes)
    fis.close()
    // One read call may return fewer than 44 bytes; any short read rejects the header.
    if (read != 44) return null
    return WaveHeader(
        riff = String(headerBytes, 0, 4),
        chunkSize = readLittleEndianInt(headerBytes, 4),
        wave = String(headerBytes, 8, 4),
        fmt = String(headerBytes, 12, 4),
        subChunk1Size = readLittleEndianInt(headerBytes, 16),
        audioFormat = readLittleEndianShort(headerBytes, 20),
        numChannels = readLittleEndianShort(headerBytes, 22),
        sampleRate = readLittleEndianInt(headerBytes, 24),
        byteRate = readLittleEndianInt(headerBytes, 28),
        blockAlign = readLittleEndianShort(headerBytes, 32),
        bitsPerSample = readLittleEndianShort(headerBytes, 34),
        subChunk2Id = String(headerBytes, 36, 4),
        subChunk2Size = readLittleEndianInt(headerBytes, 40)
    )
}

fun readWaveData(file: File, waveHeader: WaveHeader): ByteArray? {
    val dataSize = waveHeader.subChunk2Size
    // Rejects sizes that would overrun the file: for example, subChunk2Size 1000 in a 544-byte
    // file leaves only 500 bytes after the header, so this returns null.
    if (dataSize < 0 || dataSize.toLong() > file.length() - 44) return null
    val fis = FileInputStream(file)
    fis.skip(44)
    val waveData = ByteArray(waveHeader.subChunk2Size)
    val read = fis.read(waveData)
    fis.close()
    if (read != waveHeader.subChunk2Size) return null
    return waveData
}

/**
 * Assembles four bytes lowest first, so 44 AC 00 00 gives 0xAC44 = 44100; masking with 0xFF stops
 * sign extension.
 */
private fun readLittleEndianInt(data: ByteArray, offset: Int): Int {
    return ((data[offset].toInt() and 0xFF) or ((data[offset + 1].toInt() and 0xFF)
            shl 8) or ((data[offset + 2].toInt() and 0xFF)
            shl 16)
            or ((data[offset + 3].toInt() and 0xFF)
            shl 24))
}

private fun readLittleEndianShort(data: ByteArray, offset: Int): Int {
    return (data[offset].toInt() and 0xFF) or ((data[offset + 1].toInt() and 0xFF)
            shl 8)
}
