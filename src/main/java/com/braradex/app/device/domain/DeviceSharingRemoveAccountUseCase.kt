package com.braradex.app.device.domain

import com.braradex.core.data.result.LatteResult
import com.brirolin.core.sharing.DeviceSharing
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Stops sharing a device with one user (the share entry [shareId] of type [shareType]).
 */
class DeviceSharingRemoveAccountUseCase @Inject constructor() {

    suspend operator fun invoke(deviceId: String, shareId: Int, shareType: Int): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        DeviceSharing.remove(deviceId, shareId, shareType, DeviceSharingRemoveAccountCallback(continuation))
    }
}
