package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of verify_code; a valid code logs the account in.
 */
@Serializable
data class VerifyCode(
    val code: String,
    @SerialName("username") val accountName: String,
    @SerialName("area_code") val areaCode: String? = null,
    val scene: String,
) {
    val userName: String
        get() = accountName
}
