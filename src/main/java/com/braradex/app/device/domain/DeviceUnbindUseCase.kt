package com.braradex.app.device.domain

import com.braradex.core.data.result.LatteResult
import com.brirolin.core.backend.service.request.Http
import com.brirolin.core.data.structure.Ret
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Unbinds a device from the user's account on the platform.
 */
class DeviceUnbindUseCase @Inject constructor() {

    suspend operator fun invoke(deviceId: String): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        val callback = DeviceUnbindCallback(continuation)
        Http.build()
            .path("v2/device/unbind")
            .param("device_id", deviceId)
            .post { resp ->
                if (resp.isSuccess()) {
                    callback.accept(Ret.success())
                } else {
                    callback.accept(Ret.error(resp.code ?: -1, resp.message ?: ""))
                }
            }
    }
}
