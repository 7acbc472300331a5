package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName

/**
 * SIM card id of a cellular device (`v2/device/iccid`).
 */
data class DeviceIccId(
    @SerializedName("iccid")
    var iccId: String? = ""
)
