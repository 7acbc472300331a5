/*
 * Formats a date as month and day in the context's first configured locale, with a separate
 * pattern for Chinese.
 */
package com.braradex.app.device.utils

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    fun formatMonthDay(context: Context, date: Date): String {
        val locale = getCurrentLocale(context)
        return when (locale.language) {
            "zh" -> {
                SimpleDateFormat("M月d日", locale).format(date)
            }

            else -> {
                // Other languages get the abbreviated month, then the day, and every period is
                // removed, so a month abbreviation written with a dot loses it.
                SimpleDateFormat("MMM d", locale).apply {
                    calendar = Calendar.getInstance(locale)
                }.format(date).replace(".", "")
            }
        }
    }

    private fun getCurrentLocale(context: Context): Locale {
        return context.resources.configuration.locales[0] ?: Locale.getDefault()
    }
}
