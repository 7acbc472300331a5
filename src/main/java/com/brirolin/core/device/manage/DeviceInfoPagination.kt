package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName

/**
 * One page of the user's devices (`v2/device/list`): the entries of the page and the total count.
 */
data class DeviceInfoPagination(
    @SerializedName("items")
    var list: MutableList<DeviceInfoBasic>? = null,
    @SerializedName("total")
    var total: Int? = 0
)
