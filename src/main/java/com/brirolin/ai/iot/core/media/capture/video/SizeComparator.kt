package com.brirolin.ai.iot.core.media.capture.video

import android.util.Size

/**
 * Orders sizes for sorting; the size with the larger area comes first, then the wider one, so
 * larger sizes lead. Equal sizes compare as equal.
 */
object SizeComparator : (Size, Size) -> Int {

    override fun invoke(o1: Size, o2: Size): Int {
        return when {
            // Larger area first, then wider; equal sizes compare as equal.
            o1.width.toLong() * o1.height != o2.width.toLong() * o2.height ->
                (o2.width.toLong() * o2.height).compareTo(o1.width.toLong() * o1.height)
            else -> {
                o2.width.compareTo(o1.width)
            }
        }
    }
}
