package com.brirolin.core.media.source.impl.cloud.gif

import android.graphics.Bitmap
import java.io.IOException
import java.io.OutputStream

/**
 * Writes an animated GIF (GIF89a). Frames share a global 256-colour palette (3 bits red, 3 bits
 * green, 2 bits blue) and are LZW-compressed; the first frame fixes the picture size and later
 * frames are scaled to it.
 *
 * Use: [setDelay], [setRepeat], [start], [addFrame] for each picture, [finish].
 */
class GifEncoder {

    private var out: OutputStream? = null
    private var width = 0
    private var height = 0
    private var delayCs = 0
    private var repeat = -1
    private var firstFrame = true

    /**
     * Display time of each following frame, in milliseconds.
     */
    fun setDelay(ms: Int) {
        delayCs = Math.round(ms / 10.0f)
    }

    /**
     * Number of times the animation plays again; 0 loops forever, -1 plays once.
     */
    fun setRepeat(iter: Int) {
        repeat = iter
    }

    fun start(os: OutputStream): Boolean {
        out = os
        firstFrame = true
        return try {
            os.write("GIF89a".toByteArray(Charsets.US_ASCII))
            true
        } catch (e: IOException) {
            false
        }
    }

    fun addFrame(bitmap: Bitmap?): Boolean {
        val os = out ?: return false
        if (bitmap == null) return false
        return try {
            if (firstFrame) {
                width = bitmap.width
                height = bitmap.height
                writeScreenDescriptor(os)
                writePalette(os)
                if (repeat >= 0) writeNetscapeLoop(os)
                firstFrame = false
            }
            val frame = if (bitmap.width != width || bitmap.height != height) {
                Bitmap.createScaledBitmap(bitmap, width, height, true)
            } else {
                bitmap
            }
            writeGraphicControl(os)
            writeImageDescriptor(os)
            writeLzw(os, indexPixels(frame))
            true
        } catch (e: IOException) {
            false
        }
    }

    fun finish(): Boolean {
        val os = out ?: return false
        out = null
        return try {
            os.write(0x3B)
            os.flush()
            true
        } catch (e: IOException) {
            false
        }
    }

    private fun indexPixels(bitmap: Bitmap): ByteArray {
        val argb = IntArray(width * height)
        bitmap.getPixels(argb, 0, width, 0, 0, width, height)
        val indexed = ByteArray(argb.size)
        for (i in argb.indices) {
            val c = argb[i]
            val r = ((c shr 16 and 0xFF) * 7 + 127) / 255
            val g = ((c shr 8 and 0xFF) * 7 + 127) / 255
            val b = ((c and 0xFF) * 3 + 127) / 255
            indexed[i] = ((r shl 5) or (g shl 2) or b).toByte()
        }
        return indexed
    }

    private fun writeShort(os: OutputStream, v: Int) {
        os.write(v and 0xFF)
        os.write(v shr 8 and 0xFF)
    }

    private fun writeScreenDescriptor(os: OutputStream) {
        writeShort(os, width)
        writeShort(os, height)
        // global colour table of 2^(7+1) entries, 8 bits per primary
        os.write(0x80 or 0x70 or 0x07)
        os.write(0)
        os.write(0)
    }

    private fun writePalette(os: OutputStream) {
        for (i in 0 until 256) {
            os.write((i shr 5 and 7) * 255 / 7)
            os.write((i shr 2 and 7) * 255 / 7)
            os.write((i and 3) * 255 / 3)
        }
    }

    private fun writeNetscapeLoop(os: OutputStream) {
        os.write(0x21)
        os.write(0xFF)
        os.write(11)
        os.write("NETSCAPE2.0".toByteArray(Charsets.US_ASCII))
        os.write(3)
        os.write(1)
        writeShort(os, repeat)
        os.write(0)
    }

    private fun writeGraphicControl(os: OutputStream) {
        os.write(0x21)
        os.write(0xF9)
        os.write(4)
        os.write(0)
        writeShort(os, delayCs)
        os.write(0)
        os.write(0)
    }

    private fun writeImageDescriptor(os: OutputStream) {
        os.write(0x2C)
        writeShort(os, 0)
        writeShort(os, 0)
        writeShort(os, width)
        writeShort(os, height)
        os.write(0)
    }

    /**
     * GIF LZW with 8-bit minimum code size, variable code width up to 12 bits and a clear code
     * when the table is full; codes are packed LSB first into sub-blocks of up to 255 bytes.
     */
    private fun writeLzw(os: OutputStream, pixels: ByteArray) {
        os.write(8)
        val bits = SubBlockBitWriter(os)
        val clear = 256
        val eoi = 257
        var codeSize = 9
        var nextCode = 258
        val table = HashMap<Int, Int>()
        bits.write(clear, codeSize)
        if (pixels.isEmpty()) {
            bits.write(eoi, codeSize)
            bits.finish()
            return
        }
        var prefix = pixels[0].toInt() and 0xFF
        for (i in 1 until pixels.size) {
            val k = pixels[i].toInt() and 0xFF
            val key = (prefix shl 8) or k
            val code = table[key]
            if (code != null) {
                prefix = code
                continue
            }
            bits.write(prefix, codeSize)
            if (nextCode < 4096) {
                // The decoder adds its entry one code later, so the width grows once the next
                // free code no longer fits.
                if (nextCode >= (1 shl codeSize) && codeSize < 12) codeSize++
                table[key] = nextCode++
            } else {
                bits.write(clear, codeSize)
                table.clear()
                codeSize = 9
                nextCode = 258
            }
            prefix = k
        }
        bits.write(prefix, codeSize)
        if (nextCode >= (1 shl codeSize) && codeSize < 12) codeSize++
        bits.write(eoi, codeSize)
        bits.finish()
    }

    private class SubBlockBitWriter(private val os: OutputStream) {
        private val block = ByteArray(255)
        private var blockSize = 0
        private var acc = 0
        private var accBits = 0

        fun write(code: Int, size: Int) {
            acc = acc or (code shl accBits)
            accBits += size
            while (accBits >= 8) {
                put(acc and 0xFF)
                acc = acc ushr 8
                accBits -= 8
            }
        }

        private fun put(b: Int) {
            block[blockSize++] = b.toByte()
            if (blockSize == 255) flushBlock()
        }

        private fun flushBlock() {
            if (blockSize > 0) {
                os.write(blockSize)
                os.write(block, 0, blockSize)
                blockSize = 0
            }
        }

        fun finish() {
            if (accBits > 0) {
                put(acc and 0xFF)
                acc = 0
                accBits = 0
            }
            flushBlock()
            os.write(0)
        }
    }
}
