package com.brirolin.feature.binding.query

import androidx.core.util.Consumer
import com.brirolin.base.toolkit.DateUtil
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Ret
import com.tg.appcommon.android.TGLog
import java.util.TimeZone

/**
 * Binds a device that is already online (a 4G camera, or one on the local network) to the
 * signed-in user by its id, without passing it a Wi-Fi configuration: POST v2/device/bind with
 * uuid, add_type and tz ("GMT+08:00,Asia/Shanghai"). The platform's error code is passed on, so
 * callers can tell "bound by someone else" and the like from a device that is not online yet.
 */
object DeviceBindingDirectly {

    private const val TAG = "DeviceBindingDirectly_"
    private const val PATH = "v2/device/bind"

    enum class BindingMode(val value: String) {
        MODE_4G("4g"),
        MODE_LAN("lan")
    }

    @JvmStatic
    fun requireEx(deviceId: String, mode: BindingMode, consumer: Consumer<Ret>) {
        if (deviceId.isEmpty()) {
            consumer.accept(Ret.error(-1, "device id is empty"))
            return
        }
        val tz = "${DateUtil.getTimeZone()},${TimeZone.getDefault().id}"
        TGLog.i(TAG, "[requireEx] deviceId = $deviceId, mode = $mode, tz = $tz")
        Http.build()
            .path(PATH)
            .param("uuid", deviceId)
            .param("add_type", mode.value)
            .param("tz", tz)
            .post { resp -> onResponse(consumer, resp) }
    }

    private fun onResponse(consumer: Consumer<Ret>, resp: HttpResponse) {
        TGLog.i(TAG, "[requireEx] resp = $resp")
        if (resp.isSuccess()) {
            consumer.accept(Ret.success())
        } else {
            consumer.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
        }
    }
}
