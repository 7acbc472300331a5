package com.braradex.core.network.model

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Do-not-disturb switch of one device; sent as "status".
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class UnDisturbSwitchModel(
    @SerialName("device_id") val deviceId: String = "",
    @EncodeDefault @SerialName("status") val isUnDisturbOn: Boolean = false,
    val uid: String = "",
    val via: String = "",
) {
    val status: Boolean
        get() = isUnDisturbOn
}
