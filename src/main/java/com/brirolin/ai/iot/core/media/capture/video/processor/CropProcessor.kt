package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/**
 * Crops an I420 image around its centre to the aspect ratio of [outputWidth] x [outputHeight],
 * so a later scale to that size does not distort it. A non-positive size, or an image that already
 * has the ratio, passes unchanged.
 */
class CropProcessor(private val outputWidth: Int, private val outputHeight: Int) : ImageProcessor {

    override fun process(image: CapturedImage): CapturedImage {
        if (outputWidth <= 0 || outputHeight <= 0) return image
        val w = image.width
        val h = image.height
        var cropWidth = w
        var cropHeight = h
        // Compare w/h with outputWidth/outputHeight without floating point.
        if (w.toLong() * outputHeight > h.toLong() * outputWidth) {
            cropWidth = (h.toLong() * outputWidth / outputHeight).toInt()
        } else {
            cropHeight = (w.toLong() * outputHeight / outputWidth).toInt()
        }
        // Even sizes and offsets keep the chroma planes aligned.
        cropWidth = cropWidth and 1.inv()
        cropHeight = cropHeight and 1.inv()
        if (cropWidth == w && cropHeight == h) return image
        if (cropWidth <= 0 || cropHeight <= 0) return image
        val left = ((w - cropWidth) / 2) and 1.inv()
        val top = ((h - cropHeight) / 2) and 1.inv()

        val src = image.buffer
        val cw = w / 2
        val ch = h / 2
        val ccw = cropWidth / 2
        val cch = cropHeight / 2
        val out = ByteArray(cropWidth * cropHeight + 2 * ccw * cch)
        for (y in 0 until cropHeight) {
            System.arraycopy(src, (top + y) * w + left, out, y * cropWidth, cropWidth)
        }
        val srcU = w * h
        val srcV = srcU + cw * ch
        val dstU = cropWidth * cropHeight
        val dstV = dstU + ccw * cch
        for (y in 0 until cch) {
            val srcRow = (top / 2 + y) * cw + left / 2
            System.arraycopy(src, srcU + srcRow, out, dstU + y * ccw, ccw)
            System.arraycopy(src, srcV + srcRow, out, dstV + y * ccw, ccw)
        }
        return CapturedImage(cropWidth, cropHeight, image.format, out)
    }
}
