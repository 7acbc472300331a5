package com.braradex.app.device.domain

import com.braradex.core.data.result.LatteResult
import com.brirolin.core.sharing.DeviceSharing
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shares a device with a platform user, by user id when it is known, else by account name (phone
 * number or e-mail).
 */
class DeviceSharingToAccountUseCase @Inject constructor() {

    suspend operator fun invoke(userName: String?, userId: Int?, deviceId: String): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        if (userId != null) {
            DeviceSharing.share(deviceId, userId, DeviceSharingToAccountCallback1(continuation))
        } else {
            DeviceSharing.share(deviceId, userName ?: "", DeviceSharingToAccountCallback2(continuation))
        }
    }
}
