package com.brirolin.core.builtin.account

import com.google.gson.annotations.SerializedName

/**
 * Result of a sign-in: the user's platform id and access token.
 *
 * @param expiresInSeconds lifetime of [accessToken]
 */
data class LoginRet(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("access_token")
    var accessToken: String? = null,
    @SerializedName("expires_in")
    var expiresInSeconds: Long? = null
)
