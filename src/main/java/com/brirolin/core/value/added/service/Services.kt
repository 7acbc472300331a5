package com.brirolin.core.value.added.service

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.google.gson.annotations.SerializedName

/**
 * The value-added services of a device.
 */
data class Services(
    @SerializedName("items")
    var services: MutableList<Service>? = null,
    @SerializedName("total")
    var total: Int? = 0
) {
    companion object {

        /**
         * Every service of the device.
         */
        @JvmStatic
        fun query(deviceId: String, consumer: Consumer<Resp<Services>>) {
            ValueAddedService.queryServiceOfDevice(deviceId, ValueAddedService.FILTER_ALL, consumer)
        }
    }
}
