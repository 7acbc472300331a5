package com.brirolin.core.cloud.message

import com.google.gson.annotations.SerializedName

/**
 * Push settings to store for a device (`POST v2/cloud/switcher/{id}`, sent as this object's JSON).
 * [trigger] lists the labels of the categories that notify. The constructor also takes the names
 * `isOpen` (for [enable]) and `switcher` (for [trigger]), which some callers use.
 */
class LocalPushConfigure(
    enable: Boolean? = null,
    interval: Int? = null,
    undisturbed: Undisturbed? = null,
    trigger: List<String>? = null,
    isOpen: Boolean? = null,
    switcher: List<String>? = null
) {
    @SerializedName("enable")
    val enable: Boolean? = enable ?: isOpen

    @SerializedName("interval")
    val interval: Int? = interval

    @SerializedName("undisturbed")
    val undisturbed: Undisturbed? = undisturbed

    @SerializedName("switcher")
    val trigger: List<String>? = trigger ?: switcher

    override fun toString(): String =
        "LocalPushConfigure(enable=$enable, interval=$interval, undisturbed=$undisturbed, trigger=$trigger)"
}
