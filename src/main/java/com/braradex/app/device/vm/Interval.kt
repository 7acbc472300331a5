package com.braradex.app.device.vm

/**
 * Least time between two alarm notifications of a device. [index] is the row in the
 * notification_intervals string array, [data] the value stored on the platform, in seconds.
 */
enum class Interval(val index: Int, val data: Int) {
    REAL_TIME(0, 0),
    ONE_MINUTE(1, 60),
    THREE_MINUTES(2, 180),
    FIVE_MINUTES(3, 300),
    TEN_MINUTES(4, 600),
}
