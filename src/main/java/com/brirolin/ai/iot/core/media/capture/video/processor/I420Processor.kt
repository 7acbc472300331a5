package com.brirolin.ai.iot.core.media.capture.video.processor

import android.graphics.ImageFormat
import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/**
 * Brings a captured image into packed I420 (Y plane, then U, then V). Camera images are
 * YUV_420_888 already copied as I420 by ImageUtil and pass unchanged; NV21 and YV12 are converted.
 * The result carries format [ImageFormat.YUV_420_888], which in this chain means packed I420.
 */
class I420Processor : ImageProcessor {

    override fun process(image: CapturedImage): CapturedImage {
        val w = image.width
        val h = image.height
        val ySize = w * h
        val cSize = (w / 2) * (h / 2)
        return when (image.format) {
            ImageFormat.NV21 -> {
                val src = image.buffer
                val out = ByteArray(ySize + 2 * cSize)
                System.arraycopy(src, 0, out, 0, ySize)
                for (i in 0 until cSize) {
                    out[ySize + i] = src[ySize + 2 * i + 1]
                    out[ySize + cSize + i] = src[ySize + 2 * i]
                }
                CapturedImage(w, h, ImageFormat.YUV_420_888, out)
            }
            ImageFormat.YV12 -> {
                val src = image.buffer
                val out = ByteArray(ySize + 2 * cSize)
                System.arraycopy(src, 0, out, 0, ySize)
                System.arraycopy(src, ySize + cSize, out, ySize, cSize)
                System.arraycopy(src, ySize, out, ySize + cSize, cSize)
                CapturedImage(w, h, ImageFormat.YUV_420_888, out)
            }
            else -> image
        }
    }
}
