package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegisterProps(
    val account: String,
    val password: String,
    @SerialName("country_code") val countryCode: String? = null,
    @SerialName("verify_code") val verifyCode: String,
    @SerialName("preferred_language") val preferredLanguage: String? = null,
) {
    val userName: String
        get() = account

    val code: String
        get() = verifyCode

    val pwd: String
        get() = password
}
