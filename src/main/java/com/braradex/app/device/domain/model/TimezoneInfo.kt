package com.braradex.app.device.domain.model

/**
 * One selectable time zone. [timeZone] is "GMT offset,zone id" (e.g. "GMT+08:00,Asia/Shanghai");
 * [time] and [date] are the current time and date in that zone, filled in when the list is shown.
 */
data class TimezoneInfo(
    val timeZone: String,
    val country: String,
    val countryEn: String,
    val city: String,
    val cityEn: String,
    var time: String = "",
    var date: String = "",
) {
    /**
     * "Country city" in Chinese or English.
     */
    fun getZoneName(isZh: Boolean): String = if (isZh) "$country $city" else "$countryEn $cityEn"
}
