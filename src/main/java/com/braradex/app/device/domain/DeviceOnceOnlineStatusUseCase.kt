package com.braradex.app.device.domain

import com.braradex.core.data.result.LatteResult
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.device.manage.DeviceOnlineStatus
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Asks the platform once whether one device is online.
 */
class DeviceOnceOnlineStatusUseCase @Inject constructor() {

    suspend operator fun invoke(deviceId: String): LatteResult<DeviceOnlineStatus> = suspendCancellableCoroutine { continuation ->
        DeviceInfoQuery.requireOnlineStatus(deviceId, DeviceOnceOnlineStatusCallback(continuation))
    }
}
