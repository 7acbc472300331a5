/*
 * Carries a device_id together with storage and mobile_data entries, both of type MobileData, as
 * JSON through kotlinx.serialization.
 */
package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON with missing keys still decodes; storage uses its Kotlin
 * name as the key.
 */
@Serializable
data class ServicesUserModel(
    @SerialName("device_id")
    val deviceID: String? = null,
    val storage: MobileData? = null,
    @SerialName("mobile_data")
    val mobileData: MobileData? = null,
)
