package com.braradex.app.device.domain

import com.braradex.core.data.result.LatteResult
import com.brirolin.core.cloud.message.CloudMessage
import com.brirolin.core.cloud.message.RemotePushConfigure
import com.brirolin.core.data.structure.Resp
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads a device's alarm push settings (switch, categories, do-not-disturb) from the platform.
 */
class QueryPushSwitchUseCase @Inject constructor() {

    suspend operator fun invoke(deviceId: String): LatteResult<RemotePushConfigure> = suspendCancellableCoroutine { continuation ->
        val callback = QueryPushSwitchUseCaseInvokeCallback(continuation)
        CloudMessage.queryPushingSwitch(deviceId) { resp ->
            @Suppress("UNCHECKED_CAST")
            callback.accept(resp as Resp<RemotePushConfigure>)
        }
    }
}
