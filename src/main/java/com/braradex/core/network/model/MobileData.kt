/*
 * Holds the integer status and expire_time fields decoded from JSON through kotlinx.serialization.
 */
package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MobileData(
    val status: Int,
    @SerialName("expire_time") val expireTime: Int,
)
