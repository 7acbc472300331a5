package com.brirolin.ai.iot.core.media.capture.video.utils

import android.media.Image
import java.nio.ByteBuffer

/**
 * Copies YUV_420_888 [Image]s into tightly packed byte arrays.
 */
object ImageUtil {

    /** Planar Y, U, V (I420). */
    const val YUV420P = 0

    /** Y, then interleaved U/V (NV12). */
    const val YUV420SP = 1

    /** Y, then interleaved V/U. */
    const val NV21 = 2

    /**
     * Returns the image as width x height x 3 / 2 bytes in the layout [type] ([YUV420P],
     * [YUV420SP] or [NV21]), honouring each plane's row and pixel stride.
     */
    @JvmStatic
    fun getBytesFromImageAsType(image: Image, type: Int): ByteArray {
        val width = image.width
        val height = image.height
        val ySize = width * height
        val out = ByteArray(ySize * 3 / 2)
        val planes = image.planes
        copyPlane(planes[0].buffer, planes[0].rowStride, planes[0].pixelStride, width, height, out, 0, 1)
        val cw = width / 2
        val ch = height / 2
        val u = planes[1]
        val v = planes[2]
        when (type) {
            YUV420P -> {
                copyPlane(u.buffer, u.rowStride, u.pixelStride, cw, ch, out, ySize, 1)
                copyPlane(v.buffer, v.rowStride, v.pixelStride, cw, ch, out, ySize + cw * ch, 1)
            }
            YUV420SP -> {
                copyPlane(u.buffer, u.rowStride, u.pixelStride, cw, ch, out, ySize, 2)
                copyPlane(v.buffer, v.rowStride, v.pixelStride, cw, ch, out, ySize + 1, 2)
            }
            NV21 -> {
                copyPlane(v.buffer, v.rowStride, v.pixelStride, cw, ch, out, ySize, 2)
                copyPlane(u.buffer, u.rowStride, u.pixelStride, cw, ch, out, ySize + 1, 2)
            }
            else -> throw IllegalArgumentException("unsupported type $type")
        }
        return out
    }

    private fun copyPlane(
        buffer: ByteBuffer, rowStride: Int, pixelStride: Int,
        width: Int, height: Int,
        out: ByteArray, offset: Int, outStep: Int
    ) {
        val src = buffer.duplicate()
        src.position(0)
        if (pixelStride == 1 && outStep == 1) {
            for (row in 0 until height) {
                src.position(row * rowStride)
                src.get(out, offset + row * width, width)
            }
            return
        }
        var dst = offset
        for (row in 0 until height) {
            val base = row * rowStride
            for (col in 0 until width) {
                out[dst] = src.get(base + col * pixelStride)
                dst += outStep
            }
        }
    }
}
