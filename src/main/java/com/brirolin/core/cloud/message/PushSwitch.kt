package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

/**
 * Push switch of one message category of a device.
 */
data class PushSwitch(
    @SerializedName("label")
    var categoryLabel: String? = "",
    @SerializedName("name")
    var categoryName: String? = "",
    @SerializedName("enable")
    var enable: Boolean? = false
)
