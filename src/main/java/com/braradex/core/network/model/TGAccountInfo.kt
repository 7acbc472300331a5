package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A TG platform account found by user name or id; tgUid 0 means no such account.
 */
@Serializable
data class TGAccountInfo(
    @SerialName("tg_uid") val tgUid: Long = 0L,
    val nickname: String = "",
    @SerialName("user_name") val userName: String = "",
) {
    /**
     * Form used by the SDK account repository: only the user id and account name carry data.
     */
    constructor(openId: String, userId: Long, updateAt: Long, accountId: String) :
            this(tgUid = userId, userName = accountId)
}
