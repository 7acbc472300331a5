package com.braradex.app.device.domain

import com.braradex.core.data.result.LatteResult
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.device.manage.DeviceInfoQuery
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the platform's basic info (name, owner, abilities ...) of one device.
 */
class DeviceInfoQueryUseCase @Inject constructor() {

    suspend operator fun invoke(deviceId: String): LatteResult<DeviceInfoBasic> = suspendCancellableCoroutine { continuation ->
        DeviceInfoQuery.requireBasic(deviceId, DeviceInfoBasicCallback<Unit>(continuation))
    }
}
