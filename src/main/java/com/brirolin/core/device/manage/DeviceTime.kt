package com.brirolin.core.device.manage

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Ret

/**
 * Time settings of a device, kept by the platform and passed on to the device.
 */
object DeviceTime {

    /**
     * Sets the time zone of [deviceId], stored as "[offset],[zoneId]" like the binding requests
     * send it (e.g. "GMT+08:00", "Asia/Shanghai").
     */
    @JvmStatic
    fun modifyTimeZone(deviceId: String, offset: String, zoneId: String, consumer: Consumer<Ret>) {
        Http.build()
            .path("v2/device/tz/modify")
            .param("device_id", deviceId)
            .param("tz", "$offset,$zoneId")
            .post { resp ->
                if (resp.isSuccess()) consumer.accept(Ret.success())
                else consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
    }
}
