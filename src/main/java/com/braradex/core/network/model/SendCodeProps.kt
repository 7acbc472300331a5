package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of send_code: the account (e-mail or phone), area code "86" for phones (null for e-mail),
 * scene LOGIN, REGISTER or FORGET.
 */
@Serializable
data class SendCodeProps(
    @SerialName("username") val userName: String?,
    @SerialName("area_code") val areaCode: String? = null,
    val scene: String?,
)
