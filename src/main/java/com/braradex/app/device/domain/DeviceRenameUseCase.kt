package com.braradex.app.device.domain

import com.braradex.app.device.event.UpdateDeviceName
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.brirolin.core.device.manage.DeviceRename
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Renames a device on the platform; a successful rename is announced with [UpdateDeviceName].
 */
class DeviceRenameUseCase @Inject constructor() {

    suspend operator fun invoke(deviceId: String, name: String): LatteResult<*> {
        val result = suspendCancellableCoroutine { continuation ->
            DeviceRename.require(deviceId, name, DeviceRenameCallback(continuation))
        }
        if (result.isSuccess()) postEvent(UpdateDeviceName)
        return result
    }
}
