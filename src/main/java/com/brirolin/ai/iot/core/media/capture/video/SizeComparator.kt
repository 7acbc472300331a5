package com.brirolin.ai.iot.core.media.capture.video

import android.util.Size

/**
 * Orders sizes for sorting; a size wider and taller than or equal to the other comes first, so
 * larger sizes lead.
 */
object SizeComparator : (Size, Size) -> Int {

    override fun invoke(o1: Size, o2: Size): Int {
        return when {
            // Not symmetric: equal sizes or sizes larger on only one side return -1 or 1 depending
            // on argument order.
            o1.width >= o2.width && o1.height >= o2.height -> -1
            else -> {
                1
            }
        }
    }
}
