package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Password login; countryCode is "86" for phone accounts and null for e-mail accounts.
 */
@Serializable
data class LoginProps(
    @SerialName("country_code") val countryCode: String?,
    val password: String,
    val account: String,
) {
    val userName: String
        get() = account
}
