package com.braradex.app.device.domain

import com.braradex.core.data.result.LatteResult
import com.brirolin.core.value.added.service.Services
import com.brirolin.core.value.added.service.ValueAddedService
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The value-added services (cloud storage, 4G data ...) bought for a device.
 */
class ValueServiceOfDeviceUseCase @Inject constructor() {

    suspend operator fun invoke(deviceId: String, filter: Int = 0): LatteResult<Services> = suspendCancellableCoroutine { continuation ->
        ValueAddedService.queryServiceOfDevice(deviceId, filter, ValueServiceCallback<Unit>(continuation))
    }
}
