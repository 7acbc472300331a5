package com.brirolin.core.device.facade

import androidx.core.util.Consumer
import com.google.gson.reflect.TypeToken
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.manage.ConnectionTokenStore
import com.tg.appcommon.android.TGLog

/**
 * Queries the connection tokens of devices from the platform (POST v2/device/connection with a
 * comma-joined device_id; the reply maps each device id to its [ConnectionInfo]). Every token
 * received is kept in [ConnectionTokenStore].
 */
object Connection {

    private const val TAG = "Connection_"
    private const val PATH = "v2/device/connection"
    private const val KEY_DEVICE_ID = "device_id"

    /**
     * The token of one device.
     */
    @JvmStatic
    fun query(deviceId: String, consumer: Consumer<Resp<ConnectionInfo>>) {
        query(listOf(deviceId)) { resp -> deliverOne(deviceId, consumer, resp) }
    }

    /**
     * The tokens of several devices, keyed by device id.
     */
    @JvmStatic
    fun query(deviceIds: List<String>, consumer: Consumer<Resp<Map<String, ConnectionInfo>>>) {
        if (deviceIds.isEmpty()) {
            consumer.accept(Resp.error(-1, "no device id"))
            return
        }
        TGLog.i(TAG, "[query] $deviceIds")
        Http.build()
            .path(PATH)
            .param(KEY_DEVICE_ID, deviceIds.joinToString(","))
            .post { resp -> onResponse(consumer, resp) }
    }

    private fun onResponse(consumer: Consumer<Resp<Map<String, ConnectionInfo>>>, resp: HttpResponse) {
        if (!resp.isSuccess()) {
            TGLog.i(TAG, "[query] failed, ${resp.code}, ${resp.message}")
            consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            return
        }
        val type = object : TypeToken<Map<String, ConnectionInfo?>>() {}.type
        val tokens: Map<String, ConnectionInfo?>? = resp.parse(type)
        if (tokens == null) {
            // success without a body: the platform gives no connection info for this APP-ID
            consumer.accept(Resp.success(null))
            return
        }
        val result = LinkedHashMap<String, ConnectionInfo>()
        tokens.forEach { (id, token) ->
            if (token != null) {
                ConnectionTokenStore.putToken(id, token)
                result[id] = token
            }
        }
        consumer.accept(Resp.success(result))
    }

    private fun deliverOne(deviceId: String, consumer: Consumer<Resp<ConnectionInfo>>, resp: Resp<Map<String, ConnectionInfo>>) {
        if (!resp.success) {
            consumer.accept(Resp.error(resp.code ?: -1, resp.message ?: ""))
            return
        }
        // success with no token for this device is passed on as success with null data
        consumer.accept(Resp.success(resp.data?.get(deviceId)))
    }
}
