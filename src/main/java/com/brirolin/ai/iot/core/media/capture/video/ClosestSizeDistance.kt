/*
 * Scores a Size by how far it is from the requested size, as |dw| + |dh|; for a 640x480 request,
 * 800x600 scores 160 + 120 = 280, and null counts as 0x0.
 */
package com.brirolin.ai.iot.core.media.capture.video

import android.util.Size

class ClosestSizeDistance(private val requestedWidth: Int, private val requestedHeight: Int) : SizeDistance() {

    override fun diff(o: Any?): Int {
        return diff(o as Size?)
    }

    fun diff(size: Size?): Int {
        val wd = Math.abs(this.requestedWidth - (size?.width ?: 0))
        val hd = Math.abs(this.requestedHeight - (size?.height ?: 0))

        return wd + hd
    }

}
