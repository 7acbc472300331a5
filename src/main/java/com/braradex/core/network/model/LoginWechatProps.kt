package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * WeChat login with the authorization code from the WeChat app.
 */
@Serializable
data class LoginWechatProps(
    val code: String,
    @SerialName("country_code") val countryCode: String,
)
