package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/**
 * Rotates an I420 image clockwise by [rotation] degrees (0, 90, 180 or 270); other values leave
 * the image as it is.
 */
class RotationProcessor(private val rotation: Int) : ImageProcessor {

    override fun process(image: CapturedImage): CapturedImage {
        val degrees = ((rotation % 360) + 360) % 360
        if (degrees != 90 && degrees != 180 && degrees != 270) return image
        val w = image.width
        val h = image.height
        val cw = w / 2
        val ch = h / 2
        val src = image.buffer
        val out = ByteArray(src.size)
        rotatePlane(src, 0, w, h, out, 0, degrees)
        rotatePlane(src, w * h, cw, ch, out, w * h, degrees)
        rotatePlane(src, w * h + cw * ch, cw, ch, out, w * h + cw * ch, degrees)
        return if (degrees == 180) {
            CapturedImage(w, h, image.format, out)
        } else {
            CapturedImage(h, w, image.format, out)
        }
    }

    private fun rotatePlane(src: ByteArray, srcOffset: Int, w: Int, h: Int, dst: ByteArray, dstOffset: Int, degrees: Int) {
        for (y in 0 until h) {
            val row = srcOffset + y * w
            for (x in 0 until w) {
                val index = when (degrees) {
                    // The destination is h wide: pixel (x, y) goes to column h-1-y, row x.
                    90 -> x * h + (h - 1 - y)
                    180 -> (h - 1 - y) * w + (w - 1 - x)
                    // 270: column y, row w-1-x.
                    else -> (w - 1 - x) * h + y
                }
                dst[dstOffset + index] = src[row + x]
            }
        }
    }
}
