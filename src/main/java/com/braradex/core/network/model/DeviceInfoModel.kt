/*
 * Holds one device's details decoded from JSON by kotlinx.serialization; every field is required,
 * and all but the SDK library version are text.
 */
package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfoModel(
    @SerialName("device_name")
    val deviceName: String,
    val actived: String,
    @SerialName("ai_abilities")
    val aiAbilities: String,
    val attrs: String,
    @SerialName("current_version")
    val currentVersion: String,
    @SerialName("device_type")
    val deviceType: String,
    @SerialName("ext_attrs")
    val extAttrs: String,
    @SerialName("firmware_id")
    val firmwareID: String,
    val iccid: String,
    val imei: String,
    @SerialName("sdk_lib_version")
    val sdkLIBVersion: Long,
    val timezone: String,
    val uuid: String,
    val operator: String,
    @SerialName("card_type")
    val cardType: String
)
