package com.braradex.app.device.domain

import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.device.manage.DeviceThumbnail
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Latest thumbnails of several devices, keyed by device id. An empty id list or a failed query
 * gives an empty map.
 */
class DeviceThumbnailUseCase @Inject constructor() {

    suspend operator fun invoke(deviceIds: List<String>): Map<String, DeviceThumbnail> = suspendCancellableCoroutine { continuation ->
        if (deviceIds.isEmpty()) {
            continuation.resume(mutableMapOf())
            return@suspendCancellableCoroutine
        }
        DeviceInfoQuery.requireThumbnail(deviceIds) { resp ->
            continuation.resume(if (resp.success) resp.data ?: mutableMapOf() else mutableMapOf())
        }
    }
}
