package com.brirolin.ai.iot.core.media.capture.video.processor

import com.brirolin.ai.iot.core.media.capture.video.CapturedImage

/**
 * One step of the image chain of a video capture; returns the image to pass on (possibly the
 * same one). Images after [I420Processor] hold packed I420 data.
 */
fun interface ImageProcessor {

    fun process(image: CapturedImage): CapturedImage
}
