package com.brirolin.core.access.token

import com.google.gson.annotations.SerializedName

/**
 * Result of `v2/auth/token`: the platform user id. [token] is the user token that was verified,
 * set by [Authentication.configure].
 */
data class Token(
    @SerializedName("id")
    var id: Int? = 0,
    @SerializedName("token")
    var token: String? = null
)
