package com.brirolin.core.device.manage

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Ret

/**
 * Renames a device on the platform.
 */
object DeviceRename {

    @JvmStatic
    fun require(deviceId: String, name: String, consumer: Consumer<Ret>) {
        Http.build()
            .path("v2/device/rename")
            .param("device_id", deviceId)
            .param("name", name)
            .post { resp ->
                if (resp.isSuccess()) {
                    // Later reads of the cached basic info see the new name.
                    ConnectionTokenStore.getBasic(deviceId)?.deviceName = name
                    consumer.accept(Ret.success())
                } else {
                    consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
                }
            }
    }
}
