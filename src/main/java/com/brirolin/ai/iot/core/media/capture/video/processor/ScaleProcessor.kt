package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/**
 * Scales an I420 image to [outputWidth] x [outputHeight] (rounded down to even) with bilinear
 * sampling. A non-positive size, or an image already of that size, passes unchanged.
 */
class ScaleProcessor(private val outputWidth: Int, private val outputHeight: Int) : ImageProcessor {

    override fun process(image: CapturedImage): CapturedImage {
        val dw = outputWidth and 1.inv()
        val dh = outputHeight and 1.inv()
        if (dw <= 0 || dh <= 0) return image
        val sw = image.width
        val sh = image.height
        if (sw == dw && sh == dh) return image
        val src = image.buffer
        val out = ByteArray(dw * dh * 3 / 2)
        scalePlane(src, 0, sw, sh, out, 0, dw, dh)
        val scw = sw / 2
        val sch = sh / 2
        val dcw = dw / 2
        val dch = dh / 2
        scalePlane(src, sw * sh, scw, sch, out, dw * dh, dcw, dch)
        scalePlane(src, sw * sh + scw * sch, scw, sch, out, dw * dh + dcw * dch, dcw, dch)
        return CapturedImage(dw, dh, image.format, out)
    }

    private fun scalePlane(
        src: ByteArray, srcOffset: Int, sw: Int, sh: Int,
        dst: ByteArray, dstOffset: Int, dw: Int, dh: Int
    ) {
        // 16.16 fixed-point step between destination pixels, measured in source pixels.
        val xStep = (sw.toLong() shl 16) / dw
        val yStep = (sh.toLong() shl 16) / dh
        for (y in 0 until dh) {
            val fy = y * yStep
            val y0 = (fy shr 16).toInt().coerceAtMost(sh - 1)
            val y1 = (y0 + 1).coerceAtMost(sh - 1)
            val wy = (fy and 0xFFFF).toInt()
            val row0 = srcOffset + y0 * sw
            val row1 = srcOffset + y1 * sw
            for (x in 0 until dw) {
                val fx = x * xStep
                val x0 = (fx shr 16).toInt().coerceAtMost(sw - 1)
                val x1 = (x0 + 1).coerceAtMost(sw - 1)
                val wx = (fx and 0xFFFF).toInt()
                val p00 = src[row0 + x0].toInt() and 0xFF
                val p01 = src[row0 + x1].toInt() and 0xFF
                val p10 = src[row1 + x0].toInt() and 0xFF
                val p11 = src[row1 + x1].toInt() and 0xFF
                val top = (p00 * (0x10000 - wx) + p01 * wx) shr 16
                val bottom = (p10 * (0x10000 - wx) + p11 * wx) shr 16
                dst[dstOffset + y * dw + x] = ((top * (0x10000 - wy) + bottom * wy) shr 16).toByte()
            }
        }
    }
}
