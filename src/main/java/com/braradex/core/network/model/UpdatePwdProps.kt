package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdatePwdProps(
    @SerialName("new_pwd") val newPwd: String,
    @SerialName("old_pwd") val oldPwd: String,
)
