package com.braradex.app.device.vm

import android.icu.text.TimeZoneNames
import android.icu.util.ULocale
import com.braradex.app.device.domain.model.TimezoneInfo
import java.util.Locale
import java.util.TimeZone

/**
 * Builds the list of selectable time zones from the platform's zone database: one entry per
 * "Area/City" zone, with its country and city in Chinese and English. [TimezoneInfo.timeZone]
 * holds "GMT offset,zone id" (e.g. "GMT+08:00,Asia/Shanghai"), the two parts the device takes
 * when its zone is changed.
 */
internal fun buildTimezoneInfoList(): List<TimezoneInfo> {
    val zhNames = TimeZoneNames.getInstance(ULocale.SIMPLIFIED_CHINESE)
    val enNames = TimeZoneNames.getInstance(ULocale.ENGLISH)
    // The ids come from ICU, which also gives the regions and names below (an id it does not know
    // makes getRegion throw).
    return android.icu.util.TimeZone.getAvailableIDs()
        .filter { id -> id.contains('/') && !id.startsWith("Etc/") && !id.startsWith("SystemV/") }
        .mapNotNull { id ->
            val region = android.icu.util.TimeZone.getRegion(id)
            if (region.isNullOrEmpty() || region == "001") return@mapNotNull null
            val cityEn = enNames.getExemplarLocationName(id) ?: id.substringAfterLast('/').replace('_', ' ')
            val city = zhNames.getExemplarLocationName(id) ?: cityEn
            val countryLocale = Locale("", region)
            TimezoneInfo(
                timeZone = "${gmtOffset(TimeZone.getTimeZone(id).rawOffset)},$id",
                country = countryLocale.getDisplayCountry(Locale.SIMPLIFIED_CHINESE),
                countryEn = countryLocale.getDisplayCountry(Locale.ENGLISH),
                city = city,
                cityEn = cityEn,
            )
        }
        .sortedWith(compareBy({ TimeZone.getTimeZone(it.timeZone.substringAfter(',')).rawOffset }, { it.countryEn }, { it.cityEn }))
}

/**
 * e.g. 28800000 ms gives "GMT+08:00", -12600000 ms gives "GMT-03:30".
 */
private fun gmtOffset(rawOffset: Int): String {
    val minutes = Math.abs(rawOffset) / 60000
    val sign = if (rawOffset < 0) "-" else "+"
    return String.format(Locale.US, "GMT%s%02d:%02d", sign, minutes / 60, minutes % 60)
}
