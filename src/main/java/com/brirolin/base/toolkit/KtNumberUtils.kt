package com.brirolin.base.toolkit

import java.io.File
import java.util.Locale

/** The four bytes of this value, most significant first. */
fun Int.bigEndian(): ByteArray = byteArrayOf(
    (this ushr 24).toByte(),
    (this ushr 16).toByte(),
    (this ushr 8).toByte(),
    this.toByte()
)

/** Bytes of a hex string such as "0a1B"; an odd trailing digit is ignored. */
fun String.unhex(): ByteArray {
    val clean = trim()
    val out = ByteArray(clean.length / 2)
    for (i in out.indices) {
        out[i] = clean.substring(i * 2, i * 2 + 2).toInt(16).toByte()
    }
    return out
}

/** Readable size of a file (or of all files in a folder), for example "12.5 KB". */
fun File.size(): String {
    val bytes = if (isDirectory) walkTopDown().filter { it.isFile }.sumOf { it.length() } else length()
    return when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
        bytes < 1024L * 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024))
        else -> String.format(Locale.US, "%.1f GB", bytes / (1024.0 * 1024 * 1024))
    }
}
