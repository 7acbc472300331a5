/*
 * Turns an Http response into a Resp<Device> for a Consumer. A success with exactly one parsed
 * device gives Resp.success, any other success gives error -1, and a failure passes on the
 * response code (or -1) and message.
 */
package com.brirolin.module.camera.query

import androidx.core.util.Consumer
import com.brirolin.core.backend.service.request.HttpResponse
import com.brirolin.core.data.structure.Device
import com.brirolin.core.data.structure.Resp

/**
 * transform http response to deviceCenter consumer
 * @param consumer consumer to accept to resp
 */
internal class DeviceResponseHandler(private val consumer: Consumer<Resp<Device>>) : (Any?) -> Unit {

    override operator fun invoke(p1: Any?) {
        // The cast throws ClassCastException for anything other than an HttpResponse.
        val response: HttpResponse = p1 as HttpResponse
        if (response.isSuccess) { //请求成功
            val respData = response.parse(CoreDevicePaginationResp::class.java)
            val device = respData?.devices
                    ?.takeIf { it.size == 1 }?.first()
            if (device != null) {
                consumer.accept(Resp.success(device))
            } else {
                consumer.accept(Resp.error(-1, "failed to parse resp"))
            }
        } else {
            consumer.accept(Resp.error(response.code ?: -1, response.message ?: ""))
        }
    }
}
