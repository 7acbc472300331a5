package com.brirolin.core.builtin.account

import com.google.gson.annotations.SerializedName

/**
 * Profile of the signed-in user.
 */
data class UserInfo(
    @SerializedName("id")
    var id: Int? = null,
    @SerializedName("nickname")
    var nickName: String? = "",
    @SerializedName("user_name")
    var userName: String? = "",
    @SerializedName("email")
    var email: String? = "",
    @SerializedName("phone")
    var phone: String? = ""
)
