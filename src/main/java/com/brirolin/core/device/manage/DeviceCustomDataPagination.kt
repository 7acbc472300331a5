/*
 * Gson-mapped page of DeviceCustomData, with JSON "items" stored in list alongside total.
 */
package com.brirolin.core.device.manage

import com.google.gson.annotations.SerializedName

data class DeviceCustomDataPagination(
    @SerializedName("items")
    var list: MutableList<DeviceCustomData>? = null,
    @SerializedName("total")
    var total: Int? = 0,
) {
}
