/*
 * Long extensions turn millisecond values into clock-style durations or, through DateUtil, into
 * date strings, giving an empty string for non-positive values or a thrown exception; a Date
 * extension compares calendar days.
 */
package com.braradex.app.device.utils

import com.brirolin.base.toolkit.DateUtil

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * 将毫秒时长格式化为时间字符串
 */
fun Long.formatTime(): String {
    // Hours appear only when nonzero, and minutes and seconds are zero-padded: 3,725,000 ms is
    // 3725 s, so 1 h 2 min 5 s gives "01:02:05", while 65,000 ms gives "01:05".
    val totalSecond = this / 1000
    val hour = (totalSecond / 3600).toInt()
    val minute = ((totalSecond % 3600) / 60).toInt()
    val second = (totalSecond % 60).toInt()
    var timeStr = ""
    timeStr += if (hour > 9) {
        "$hour:"
    } else if (hour > 0) {
        "0$hour:"
    } else {
        ""
    }
    timeStr += if (minute > 9) {
        "$minute:"
    } else if (minute > 0) {
        "0$minute:"
    } else {
        "00:"
    }
    timeStr += if (second > 9) {
        "$second"
    } else if (second > 0) {
        "0$second"
    } else {
        "00"
    }
    return timeStr
}

fun Long.asTime(): String {
    // Zero or negative millis, and any exception from DateUtil, give an empty string.
    if (this <= 0) return ""
    return try {
        DateUtil.getStrToTime(this)
    } catch (ignore: Throwable) {
        ""
    }
}

fun Long.asTime(timeZone: TimeZone): String {
    if (this <= 0) return ""
    return try {
        DateUtil.getStrToTime(this, timeZone)
    } catch (ignore: Throwable) {
        ""
    }
}

fun Long.asTimeWithMs(): String {
    if (this <= 0) return ""
    return try {
        DateUtil.getStrToTimeWithMs(this)
    } catch (ignore: Throwable) {
        ""
    }
}

fun Date.isSameDay(date: Date): Boolean {

    // Both calendars use the default time zone, so the comparison is by local year, month and day.
    val selectedCal = Calendar.getInstance()
    val serverTimeCal = Calendar.getInstance()

    selectedCal.time = this
    serverTimeCal.time = date

    return selectedCal[Calendar.YEAR] == serverTimeCal[Calendar.YEAR] &&
            selectedCal[Calendar.MONTH] == serverTimeCal[Calendar.MONTH] &&
            selectedCal[Calendar.DAY_OF_MONTH] == serverTimeCal[Calendar.DAY_OF_MONTH]
}
