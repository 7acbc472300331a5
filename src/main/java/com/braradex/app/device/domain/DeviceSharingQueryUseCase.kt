package com.braradex.app.device.domain

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.sharing.DeviceSharing
import com.brirolin.core.sharing.ShareInfo
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The users a device is shared with.
 */
class DeviceSharingQueryUseCase @Inject constructor() {

    suspend operator fun invoke(deviceId: String): LatteResult<List<ShareInfo>> = suspendCancellableCoroutine { continuation ->
        DeviceSharing.query(deviceId) { resp ->
            continuation.resume(resp.asResult())
        }
    }
}
