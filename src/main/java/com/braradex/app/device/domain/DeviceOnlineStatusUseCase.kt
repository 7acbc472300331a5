package com.braradex.app.device.domain

import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.device.manage.DeviceOnlineStatus
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Online status of several devices, keyed by device id. An empty id list or a failed query gives an
 * empty map.
 */
class DeviceOnlineStatusUseCase @Inject constructor() {

    suspend operator fun invoke(deviceIds: List<String>): Map<String, DeviceOnlineStatus> = suspendCancellableCoroutine { continuation ->
        if (deviceIds.isEmpty()) {
            continuation.resume(mutableMapOf())
            return@suspendCancellableCoroutine
        }
        DeviceInfoQuery.requireOnlineStatus(deviceIds, DeviceOnlineStatusCallback(continuation))
    }
}
