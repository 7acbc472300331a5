package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

/**
 * Push settings of a device as the platform keeps them (`GET v2/cloud/switcher/{id}`).
 *
 * @param enable master switch of the device's notifications
 * @param interval least time between two notifications, in seconds
 * @param undisturbed do-not-disturb period
 * @param switcher switch of each message category
 */
data class RemotePushConfigure(
    @SerializedName("enable")
    var enable: Boolean? = false,
    @SerializedName("interval")
    var interval: Int? = 0,
    @SerializedName("undisturbed")
    var undisturbed: Undisturbed? = null,
    @SerializedName("switcher")
    var switcher: List<PushSwitch>? = null
)

/**
 * Do-not-disturb period: no notification between [start] and [end] ("HH:mm") while [enable].
 */
data class Undisturbed(
    @SerializedName("enable")
    var enable: Boolean? = false,
    @SerializedName("start")
    var start: String? = "00:00",
    @SerializedName("end")
    var end: String? = "23:59"
)
