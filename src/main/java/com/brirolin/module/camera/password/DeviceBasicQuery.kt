package com.brirolin.module.camera.password

import com.brirolin.core.backend.service.request.Http
import com.brirolin.module.camera.query.CoreDevicePaginationResp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Looks up a device's current connection password on the platform (the device list filtered by
 * id), for a reconnect after the camera refused the old one.
 */
@Deprecated("")
object DeviceBasicQuery {
    @JvmStatic
    @Deprecated("")
    fun requestPassword(deviceId: Long): Observable<String> {
        return Http.create().path("/app/v1/device/list")
            .param("page", 1)
            .param("limit", 100)
            .param("name_filter", "")
            .param("device_id", deviceId)
            .post()
            .map { response ->
                if (!response.isSuccess) {
                    throw IllegalStateException("device list failed: ${response.code} ${response.message}")
                }
                val device = response.parse(CoreDevicePaginationResp::class.java)?.devices
                    ?.firstOrNull { it.id == deviceId }
                device?.password ?: throw IllegalStateException("no password for device $deviceId")
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
