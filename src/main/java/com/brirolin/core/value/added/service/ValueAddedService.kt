package com.brirolin.core.value.added.service

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Resp

/**
 * Value-added services (cloud storage, cellular data, ...) bought for devices, from the platform.
 */
object ValueAddedService {

    /** Every service, whatever its state. */
    const val FILTER_ALL = 0

    /**
     * Services of [deviceId]; [filter] narrows them as the platform defines it ([FILTER_ALL] for
     * all of them) and is passed on unchanged.
     */
    @JvmStatic
    fun queryServiceOfDevice(deviceId: String, filter: Int, consumer: Consumer<Resp<Services>>) {
        Http.build()
            .path("v2/value-added-service/device/$deviceId")
            .param("filter", filter)
            .get { response ->
                if (!response.isSuccess) {
                    consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
                    return@get
                }
                if (response.data == null || response.data.isJsonNull) {
                    consumer.accept(Resp.success(Services(mutableListOf(), 0)))
                    return@get
                }
                val services = response.parse(Services::class.java)
                if (services != null) consumer.accept(Resp.success(services))
                else consumer.accept(Resp.error(-1, "error while parse"))
            }
    }
}
