package com.brirolin.ai.iot.core.media.capture.video

/**
 * Distance of a candidate (a size) from a wanted value; smaller is closer.
 */
abstract class SizeDistance {

    abstract fun diff(o: Any?): Int
}
