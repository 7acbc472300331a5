package com.brirolin.core.buffering

/**
 * Live delay between receiving and rendering video: the device timestamp of the newest received
 * frame minus that of the newest rendered frame.
 */
object VideoRenderDelayStatistic {

    @Volatile
    private var lastReceivedFrameTimestamp = 0L

    @Volatile
    private var lastRenderedFrameTimestamp = 0L

    @JvmStatic
    fun setLastReceivedFrameTimestamp(timestamp: Long) {
        lastReceivedFrameTimestamp = timestamp
    }

    @JvmStatic
    fun setLastRenderedFrameTimestamp(timestamp: Long) {
        lastRenderedFrameTimestamp = timestamp
    }

    /**
     * Delay in seconds; 0 until both timestamps are known or when render is ahead.
     */
    @JvmStatic
    fun calculate(): Double {
        val received = lastReceivedFrameTimestamp
        val rendered = lastRenderedFrameTimestamp
        if (received <= 0 || rendered <= 0 || received < rendered) {
            return 0.0
        }
        return (received - rendered) / 1000.0
    }

    @JvmStatic
    fun reset() {
        lastReceivedFrameTimestamp = 0
        lastRenderedFrameTimestamp = 0
    }
}
