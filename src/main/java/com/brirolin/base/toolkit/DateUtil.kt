package com.brirolin.base.toolkit

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object DateUtil {

    const val FORMAT_DATE = "yyyy-MM-dd"
    const val FORMAT_TIME = "yyyy-MM-dd HH:mm:ss"
    const val FORMAT_TIME_MS = "yyyy-MM-dd HH:mm:ss.SSS"

    private fun format(pattern: String, millis: Long, timeZone: TimeZone? = null): String {
        val sdf = SimpleDateFormat(pattern, Locale.US)
        if (timeZone != null) {
            sdf.timeZone = timeZone
        }
        return sdf.format(Date(millis))
    }

    /** "yyyy-MM-dd HH:mm:ss" of the given millis. */
    @JvmStatic
    @JvmOverloads
    fun getStrToTime(millis: Long, timeZone: TimeZone? = null): String = format(FORMAT_TIME, millis, timeZone)

    /** "yyyy-MM-dd HH:mm:ss.SSS" of the given millis. */
    @JvmStatic
    @JvmOverloads
    fun getStrToTimeWithMs(millis: Long, timeZone: TimeZone? = null): String = format(FORMAT_TIME_MS, millis, timeZone)

    /** Current time as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun getCurrentTime(): String = format(FORMAT_TIME, System.currentTimeMillis())

    /** Current time of day as "HH:mm:ss.SSS". */
    @JvmStatic
    fun getHmss(): String = format("HH:mm:ss.SSS", System.currentTimeMillis())

    /** Today as "yyyy-MM-dd", in the given time zone or the default one. */
    @JvmStatic
    @JvmOverloads
    fun getTodayDate(timeZone: TimeZone? = null): String = format(FORMAT_DATE, System.currentTimeMillis(), timeZone)

    /** The default zone's current offset, for example "GMT+08:00". */
    @JvmStatic
    fun getTimeZone(): String {
        val offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000
        val sign = if (offsetMinutes < 0) "-" else "+"
        val minutes = abs(offsetMinutes)
        return String.format(Locale.US, "GMT%s%02d:%02d", sign, minutes / 60, minutes % 60)
    }

    /** Parses [time] with [pattern]; throws [java.text.ParseException] when it does not match. */
    @JvmStatic
    @JvmOverloads
    fun string2Date(time: String, pattern: String, timeZone: TimeZone? = null): Date {
        val sdf = SimpleDateFormat(pattern, Locale.US)
        if (timeZone != null) {
            sdf.timeZone = timeZone
        }
        return sdf.parse(time) ?: throw java.text.ParseException(time, 0)
    }

    /** Parses [time] with [pattern] to epoch millis; -1 when it cannot be parsed. */
    @JvmStatic
    @JvmOverloads
    fun string2Millis(time: String?, pattern: String, timeZone: TimeZone? = null): Long {
        if (time.isNullOrEmpty()) {
            return -1L
        }
        return try {
            string2Date(time, pattern, timeZone).time
        } catch (e: Exception) {
            -1L
        }
    }
}
