package com.brirolin.core.sharing

import com.google.gson.annotations.SerializedName

/**
 * One user a device is shared with.
 *
 * @param shareId id of the share, passed back to [DeviceSharing.remove]
 * @param shareType how it was shared (to an account, by code), passed back as well
 * @param userId platform id of the user
 * @param nickName nickname of the user, when known
 */
data class ShareInfo(
    @SerializedName("id")
    var shareId: Int? = null,
    @SerializedName("share_type")
    var shareType: Int? = null,
    @SerializedName("user_id")
    var userId: Int? = null,
    @SerializedName("nickname")
    var nickName: String? = null,
    @SerializedName("created_at")
    var createdAt: Long? = null
)
