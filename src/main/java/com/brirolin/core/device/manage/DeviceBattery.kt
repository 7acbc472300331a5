package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName

/**
 * Battery state last reported by a device (`/v2/stats/battery`).
 *
 * @param qoe battery level in percent, -1 when unknown
 * @param low whether the battery is low
 * @param charging whether the device is charging
 * @param updateAt time of the report, in seconds
 */
data class DeviceBattery(
    @SerializedName("qoe")
    var qoe: Int? = -1,
    @SerializedName("low")
    var low: Boolean? = false,
    @SerializedName("charging")
    var charging: Boolean? = false,
    @SerializedName("updated_at")
    var updateAt: Long? = 0
)
