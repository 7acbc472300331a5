/*
 * Small helpers for byte arrays and numbers: a short byte-array summary for logs, reading a whole
 * stream into memory, and rounding an int down to an even value.
 */
package com.brirolin.base.toolkit

import java.io.ByteArrayOutputStream
import java.io.InputStream

internal fun ByteArray.readable(): String {
    // Arrays over 100 bytes show only the first six values. For example, a 4096-byte array prints
    // as "4096--[ b0, ..., b5 ... ]".
    return if (size <= 100) {
        "$size--[ ${joinToString(", ")} ]"
    } else {
        "$size--[ ${this[0]}, ${this[1]}, ${this[2]}, ${this[3]}, ${this[4]}, ${this[5]} ... ]"
    }
}

fun InputStream.toByteArray(): ByteArray {
    val bs = ByteArrayOutputStream()
    try {
        val buffer = ByteArray(4096)
        while (true) {
            // Reads until -1 (end of stream). Only the internal buffer is closed here, so the
            // caller still owns the stream.
            val read = read(buffer)
            if (read == -1) {
                break
            }
            bs.write(buffer, 0, read)
        }
        return bs.toByteArray()
    } finally {
        bs.close()
    }
}

fun Int.toEven(): Int {
    // Odd values step down by one, so 7 becomes 6 and -3 becomes -4.
    return if (this % 2 != 0) {
        this - 1
    } else {
        this
    }
}
