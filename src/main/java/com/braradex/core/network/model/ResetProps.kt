package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Password reset with a verification code; countryCode as in [LoginProps].
 */
@Serializable
data class ResetProps(
    @SerialName("country_code") val countryCode: String? = null,
    @SerialName("verify_code") val verifyCode: String,
    val password: String,
    val account: String,
) {
    val userName: String
        get() = account

    val code: String
        get() = verifyCode

    val pwd: String
        get() = password
}
