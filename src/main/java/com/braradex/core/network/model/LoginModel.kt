package com.braradex.core.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of every login: the app backend's token, the TG platform token for the SDK and the user
 * id.
 */
@Serializable
data class LoginModel(
    @SerialName("access_token") val accessToken: String = "",
    @SerialName("tg_access_token") val tgAccessToken: String = "",
    @SerialName("user_id") val userID: Long = 0L,
    @SerialName("expires_in") val expiresIn: Long = 0L,
    @SerialName("open_id") val openId: String = "",
) {
    /**
     * Form used by the SDK account repository (TG token, expiry, open id, app token, user id).
     */
    constructor(tgToken: String, expiresInSeconds: Long, openId: String, token: String, userId: Long) :
            this(accessToken = token, tgAccessToken = tgToken, userID = userId, expiresIn = expiresInSeconds, openId = openId)
}
