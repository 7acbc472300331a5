/*
 * Holds process-wide settings: each VideoBuffering reads mode and threshold when it is built, and
 * the remaining values whenever they are used.
 */
package com.brirolin.core.buffering

object VideoBufferingConfigure {

    @JvmStatic
    var mode: BufferMode = BufferMode.AUTO

    @JvmStatic
    var threshold = 500L

    @JvmStatic
    var offOnStartThreshold: Long = 0

    @JvmStatic
    var maxAdaptiveThreshold = 500L
    @JvmStatic
    var minAdaptiveThreshold = 500L

    @JvmStatic
    var adaptiveIncreaseStep = 100L
    @JvmStatic
    var adaptiveDecreaseStep = 50L

}
