package com.brirolin.base.toolkit

import java.nio.charset.Charset

/**
 * Sequential readers for little-endian device structs.
 */
class CustomInputStream {

    class InputStream(private val data: ByteArray) {

        /** Position of the next byte to read. */
        var position: Int = 0

        /** Next little-endian 16-bit value as 0..65535. */
        val uShort: Int
            get() {
                val v = (data[position].toInt() and 0xff) or ((data[position + 1].toInt() and 0xff) shl 8)
                position += 2
                return v
            }

        /** The next [length] bytes as text up to the first NUL (UTF-8 unless told otherwise). */
        @JvmOverloads
        fun getString(length: Int, charset: Charset = Charsets.UTF_8): String {
            val end = minOf(position + length, data.size)
            var stop = position
            while (stop < end && data[stop] != 0.toByte()) {
                stop++
            }
            val text = String(data, position, stop - position, charset)
            position = end
            return text
        }
    }
}
