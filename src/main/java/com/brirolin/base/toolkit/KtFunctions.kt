package com.brirolin.base.toolkit

import java.util.TimeZone

// Plain-function forms of the extensions in StringKtUtils/KtIoUtils, for callers that pass the
// value as an argument.

/** Object identity as hex text, see [Any.address]. */
fun address(any: Any): String = any.address()

/** "yyyy-MM-dd HH:mm:ss" of [time]; "" for zero or negative values. */
fun asTime(time: Long): String = time.asTime()

/** "yyyy-MM-dd HH:mm:ss" of [time] in [timeZone] (default zone when null). */
fun asTime(time: Long, timeZone: TimeZone?): String =
    if (timeZone == null) time.asTime() else time.asTime(timeZone)

/** "yyyy-MM-dd HH:mm:ss.SSS" of [time]. */
fun asTimeWithMs(time: Long): String = time.asTimeWithMs()

/** "HH:mm:ss" of [time] in [timeZone] (default zone when null). */
fun asTimeWithoutDate(time: Long, timeZone: TimeZone?): String =
    if (timeZone == null) time.asTimeWithoutDate() else time.asTimeWithoutDate(timeZone)

/** Short readable dump of [data], see [ByteArray.readable]. */
fun readable(data: ByteArray): String = data.readable()

/** [value] rounded down to an even number. */
fun toEven(value: Int): Int = value.toEven()
