package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName

/**
 * Key that decrypts a device's cloud recordings (`v2/device/video-decryption-key/{id}`).
 */
data class VideoDecryptionKey(
    @SerializedName("value")
    var value: String? = ""
)
