package com.brirolin.core.device.manage.version

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret

/**
 * Firmware versions and over-the-air upgrade of a device, through the platform.
 */
object DeviceFirmware {

    /**
     * Current firmware and the newer one, if any.
     */
    @JvmStatic
    fun queryVersion(deviceId: String, consumer: Consumer<Resp<FirmwareVersion>>) {
        Http.build()
            .path("v2/device/firmware/version/$deviceId")
            .get { resp -> consumer.accept(parse(resp, FirmwareVersion::class.java)) }
    }

    /**
     * Asks the device to install [version]; [force] also upgrades when the device is busy.
     */
    @JvmStatic
    fun performUpgrade(deviceId: String, version: String, force: Boolean, consumer: Consumer<Ret>) {
        Http.build()
            .path("v2/device/firmware/upgrade")
            .param("device_id", deviceId)
            .param("version", version)
            .param("force", force)
            .post { resp ->
                if (resp.isSuccess()) consumer.accept(Ret.success())
                else consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
            }
    }

    /**
     * Progress of the last upgrade.
     */
    @JvmStatic
    fun queryStatus(deviceId: String, consumer: Consumer<Resp<FirmwareUpgradeStatus>>) {
        Http.build()
            .path("v2/device/firmware/upgrade-status/$deviceId")
            .get { resp -> consumer.accept(parse(resp, FirmwareUpgradeStatus::class.java)) }
    }

    private fun <T> parse(resp: HttpResponse, clazz: Class<T>): Resp<T> {
        if (!resp.isSuccess()) return Resp.error(resp.code ?: -1, resp.message ?: "")
        val data = resp.parse(clazz) ?: return Resp.error(-1, "failed to parse resp")
        return Resp.success(data)
    }
}
