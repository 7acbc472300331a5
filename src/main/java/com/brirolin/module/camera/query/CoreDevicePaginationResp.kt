package com.brirolin.module.camera.query

import com.google.gson.annotations.SerializedName
import com.brirolin.core.data.structure.Device

/**
 * One page of the platform's device list ("/app/v1/device/list").
 */
data class CoreDevicePaginationResp(
    @SerializedName("total")
    var total: Int? = 0,
    @SerializedName("items")
    var devices: List<Device>? = null,
)
