/*
 * Holds one gift device record decoded from JSON through kotlinx.serialization.
 */
package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Three snake-case JSON keys map through SerialName; the other keys match the property names.
 */
@Serializable
data class GiftDevicesModel(
    @SerialName("service_type") val serviceType: String,
    @SerialName("package_id") val packageID: Long,
    @SerialName("service_id") val serviceID: Long,
    val name: String,
    val title: String,
    val price: Double
)
