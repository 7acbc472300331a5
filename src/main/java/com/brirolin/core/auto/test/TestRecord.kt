/*
 * Holds one test run's timing, outcome and averages; avgFps and avgBitrate can be set after
 * construction.
 */
package com.brirolin.core.auto.test

/**
 * 测试记录数据类
 */
data class TestRecord(
    val testIndex: Int,
    val startTimestamp: Long = 0,
    val endTimestamp: Long = 0,
    val success: Boolean = false,
    val errorMessage: String = "",
    val wakeUpDuration: Long = 0,
    var avgFps: Int = 0,
    var avgBitrate: Int = 0
) {
    /**
     * Clamped to 0 unless end is after start, e.g. start 100, end 40 gives 0.
     */
    val duration: Long
        get() = if (endTimestamp > startTimestamp) endTimestamp - startTimestamp else 0
    
    val durationMs: Long
        get() = duration
}
