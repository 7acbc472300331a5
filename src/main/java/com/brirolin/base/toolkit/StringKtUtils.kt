/*
 * Turns Long timestamps into display strings through DateUtil, with or without milliseconds or a
 * given time zone, and can drop the date part. Zero, negative or failing input always produces an
 * empty string.
 */
package com.brirolin.base.toolkit

import java.util.TimeZone

/**
 * 把对象的 identityHashCode 转换成16进制
 */
fun Any.address(): String = "0x${Integer.toString(System.identityHashCode(this), 16)}"

internal fun Long.asTimeWithMs(): String {
    // Non-positive values count as unset and return "" without calling DateUtil.
    if (this <= 0) {
        return ""
    }
    return try {
        // Any formatting exception is swallowed into "", so callers never see it.
        DateUtil.getStrToTimeWithMs(this)
    } catch (t: Throwable) {
        ""
    }
}

internal fun Long.asTimeWithoutDate(): String {
    val time = asTime()
    // Everything after the first space is kept, so "a b" gives "b". A string with no space, such
    // as the "" returned for 0, comes back unchanged.
    val index = time.indexOf(' ')
    if (index >= 0) {
        return time.substring(index + 1)
    }
    return time
}

internal fun Long.asTimeWithoutDate(timeZone: TimeZone): String {
    val time = asTime(timeZone)
    // Same split as the default-zone variant, applied to the zone-specific format.
    val index = time.indexOf(' ')
    if (index >= 0) {
        return time.substring(index + 1)
    }
    return time
}

internal fun Long.asTimeMsWithoutDate(): String {
    val time = asTimeWithMs()
    // The split is applied to the millisecond form, so the millisecond part stays in the result.
    val index = time.indexOf(' ')
    if (index >= 0) {
        return time.substring(index + 1)
    }
    return time
}

internal fun Long.asTime(): String {
    if (this <= 0) {
        return ""
    }
    return try {
        DateUtil.getStrToTime(this)
    } catch (t: Throwable) {
        ""
    }
}

internal fun Long.asTime(timeZone: TimeZone): String {
    if (this <= 0) {
        return ""
    }
    return try {
        DateUtil.getStrToTime(this, timeZone)
    } catch (t: Throwable) {
        ""
    }
}
