package com.braradex.core.ui.view.scheduletimeruler.model

import java.util.Calendar
import java.util.Date

/**
 * Milliseconds of the given hour, minute and second on this date's day (local time zone); hour 24
 * gives the start of the next day.
 */
fun Date.toDayTime(hour: Int, minute: Int, second: Int): Long =
    Calendar.getInstance().run {
        time = this@toDayTime
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.HOUR_OF_DAY, hour)
        add(Calendar.MINUTE, minute)
        add(Calendar.SECOND, second)
        timeInMillis
    }
