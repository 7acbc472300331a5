/*
 * Suspends until battery info for the given device IDs arrives and returns it keyed by device ID.
 * A failed query yields an empty map instead of an error.
 */
package com.braradex.app.device.domain

import com.brirolin.core.device.manage.DeviceBattery
import com.brirolin.core.device.manage.DeviceInfoQuery
import kotlinx.coroutines.suspendCancellableCoroutine
import javax.inject.Inject
import kotlin.coroutines.resume

class DeviceBatteryQueryUseCase @Inject constructor() {

    suspend operator fun invoke(deviceIds: List<String>): Map<String, DeviceBattery> = suspendCancellableCoroutine { continuation ->
        if (deviceIds.isEmpty()) {
            // An empty ID list resumes at once without querying. The return then skips the
            // requireBattery call.
            continuation.resume(mutableMapOf())
            return@suspendCancellableCoroutine
        }
        DeviceInfoQuery.requireBattery(deviceIds) {
            if (it.success) {
                // A successful reply with null data also yields an empty map.
                continuation.resume(it.data ?: mutableMapOf())
            } else {
                continuation.resume(emptyMap())
            }
        }
    }

}
