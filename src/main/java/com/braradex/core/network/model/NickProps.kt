package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NickProps(
    @SerialName("nick_name") val nickName: String,
)
