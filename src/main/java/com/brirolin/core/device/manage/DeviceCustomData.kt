/*
 * Gson-mapped record of a device's custom data string and its time.
 */
package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName

data class DeviceCustomData(
    @SerializedName("data")
    var data: String? = "",
    @SerializedName("time")
    var time: Long? = 0,
) {
}
