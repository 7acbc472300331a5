package com.brirolin.core.sharing

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.google.gson.reflect.TypeToken

/**
 * Sharing of devices with other users, through the platform: by account, or by a code the other
 * user scans.
 */
object DeviceSharing {

    /**
     * Users the device is shared with.
     */
    @JvmStatic
    fun query(deviceId: String, consumer: Consumer<Resp<List<ShareInfo>>>) {
        Http.build()
            .path("v2/device/share/list/$deviceId")
            .get { response ->
                if (!response.isSuccess) {
                    consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
                    return@get
                }
                val type = object : TypeToken<List<ShareInfo>>() {}.type
                val list: List<ShareInfo>? = if (response.data == null || response.data.isJsonNull) emptyList()
                else response.parse(type)
                if (list != null) consumer.accept(Resp.success(list))
                else consumer.accept(Resp.error(-1, "error while parse"))
            }
    }

    /**
     * Shares the device with the user who has this account name (phone number or e-mail).
     */
    @JvmStatic
    fun share(deviceId: String, userName: String, consumer: Consumer<Ret>) {
        Http.build()
            .path("v2/device/share")
            .param("device_id", deviceId)
            .param("user_name", userName)
            .post { deliverRet(consumer, it) }
    }

    /**
     * Shares the device with the user of this platform id.
     */
    @JvmStatic
    fun share(deviceId: String, userId: Int, consumer: Consumer<Ret>) {
        Http.build()
            .path("v2/device/share")
            .param("device_id", deviceId)
            .param("user_id", userId)
            .post { deliverRet(consumer, it) }
    }

    /**
     * Ends a share made by the owner.
     */
    @JvmStatic
    fun remove(deviceId: String, shareId: Int, shareType: Int, consumer: Consumer<Ret>) {
        Http.build()
            .path("v2/device/share/remove")
            .param("device_id", deviceId)
            .param("share_id", shareId)
            .param("share_type", shareType)
            .post { deliverRet(consumer, it) }
    }

    /**
     * The user gives back a device shared with them.
     */
    @JvmStatic
    fun quit(deviceId: String, consumer: Consumer<Ret>) {
        Http.build()
            .path("v2/device/share/quit")
            .param("device_id", deviceId)
            .post { deliverRet(consumer, it) }
    }

    /**
     * A share code of the device, valid for [expireSeconds], to show as a QR code.
     */
    @JvmStatic
    fun createCode(deviceId: String, expireSeconds: Int, consumer: Consumer<Resp<String>>) {
        Http.build()
            .path("v2/device/share/code")
            .param("device_id", deviceId)
            .param("expire", expireSeconds)
            .post { response ->
                if (!response.isSuccess) {
                    consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
                    return@post
                }
                val data = response.data
                val code = when {
                    data == null || data.isJsonNull -> null
                    data.isJsonPrimitive -> data.asString
                    else -> response.asJsonObject()?.get("code")?.takeIf { it.isJsonPrimitive }?.asString
                }
                if (code.isNullOrEmpty()) consumer.accept(Resp.error(-1, "error while parse"))
                else consumer.accept(Resp.success(code))
            }
    }

    /**
     * Accepts a share code scanned from another user's phone; the device is then shared with the
     * signed-in user.
     */
    @JvmStatic
    fun acceptCode(code: String, consumer: Consumer<Ret>) {
        Http.build()
            .path("v2/device/share/code/accept")
            .param("code", code)
            .post { deliverRet(consumer, it) }
    }

    private fun deliverRet(consumer: Consumer<Ret>, response: HttpResponse) {
        if (response.isSuccess) consumer.accept(Ret.success())
        else consumer.accept(Ret.error(response.code ?: -1, response.message ?: ""))
    }
}
