package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName

/**
 * Latest cover image of a device (`v2/device/thumbnail`).
 *
 * @param url address of the image
 * @param updateAt time the image was taken, in seconds
 */
data class DeviceThumbnail(
    @SerializedName("url")
    var url: String? = "",
    @SerializedName("updated_at")
    var updateAt: Long? = 0
)
