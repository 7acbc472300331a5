/*
 * Maps a device's basic JSON record onto Kotlin properties through Gson's snake_case key names,
 * keeping abilities and attributes as raw strings and extra data as an untyped JsonObject.
 */
package com.brirolin.core.device.manage

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor; keys missing from the
 * JSON keep these defaults, while an explicit JSON null still yields null.
 */
data class DeviceInfoBasic(

    @SerializedName("device_id")
    var deviceId: String? = "",

    @SerializedName("device_name")
    var deviceName: String? = "",

    /**
     * 本附件是配网方式
     */
    @SerializedName("connect_way")
    var connectionMode: String? = "",

    @SerializedName("product_name")
    var productName: String? = "",

    @SerializedName("product_key")
    var productKey: String? = "",

    @SerializedName("is_owner")
    var isOwner: Boolean? = false,

    @SerializedName("abilities")
    var deviceAbilities: String? = "",

    @SerializedName("attrs")
    var deviceAttributes: String? = "",

    @SerializedName("ext_attrs")
    var extraDeviceAttributes: String? = "",

    @SerializedName("ai_abilities")
    var aiAbilities: String? = "",
    @SerializedName("extend")
    var extend: JsonObject? = null
)
