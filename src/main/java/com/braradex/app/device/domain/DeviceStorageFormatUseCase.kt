package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Formats the camera's SD card.
 */
class DeviceStorageFormatUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createStorageInstruction().format(consumer = DeviceStorageFormatCallback(continuation))
    }
}
