package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserInfoModel(
    @SerialName("user_id") val userId: Long = 0L,
    @SerialName("nick_name") val nickName: String = "",
) {
    constructor(id: Int, nickname: String) : this(userId = id.toLong(), nickName = nickname)
}
