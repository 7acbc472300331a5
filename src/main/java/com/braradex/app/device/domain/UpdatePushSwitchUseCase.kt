package com.braradex.app.device.domain

import com.braradex.core.data.result.LatteResult
import com.brirolin.core.cloud.message.CloudMessage
import com.brirolin.core.cloud.message.LocalPushConfigure
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Writes a device's alarm push settings to the platform.
 */
class UpdatePushSwitchUseCase @Inject constructor() {

    suspend operator fun invoke(deviceId: String, configure: LocalPushConfigure): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        CloudMessage.updatePushingSwitch(deviceId, configure, UpdatePushSwitchCallback<Unit>(continuation))
    }
}
