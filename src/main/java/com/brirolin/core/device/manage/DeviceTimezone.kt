package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.TimeZone

/**
 * Time zone of a device (`v2/device/tz`), as the platform stores it: "offset,zone id", e.g.
 * "GMT+08:00,Asia/Shanghai"; either part may be missing.
 */
data class DeviceTimezone(
    @SerializedName("tz")
    var tz: String? = ""
) {
    /**
     * The zone id when it is known, else the GMT offset; null when neither parses.
     */
    fun format(): TimeZone? {
        val raw = tz?.trim()
        if (raw.isNullOrEmpty()) return null
        val parts = raw.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        for (part in parts.reversed()) {
            if (part.contains("/") && TimeZone.getAvailableIDs().contains(part)) {
                return TimeZone.getTimeZone(part)
            }
        }
        for (part in parts) {
            offsetZone(part)?.let { return it }
        }
        return null
    }

    private fun offsetZone(text: String): TimeZone? {
        val match = OFFSET.matchEntire(text.uppercase(Locale.US)) ?: return null
        val sign = match.groupValues[1]
        val hours = match.groupValues[2].toInt()
        val minutes = match.groupValues[3].ifEmpty { "0" }.toInt()
        if (hours > 14 || minutes > 59) return null
        return TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", sign, hours, minutes))
    }

    companion object {
        private val OFFSET = Regex("(?:GMT|UTC)?([+-])(\\d{1,2}):?(\\d{2})?")
    }
}
