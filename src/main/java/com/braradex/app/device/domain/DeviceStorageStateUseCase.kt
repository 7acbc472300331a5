package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.StorageInstruction
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the state, free and total size of the camera's SD card.
 */
class DeviceStorageStateUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<StorageInstruction.SdCardState> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createStorageInstruction().state(DeviceStorageStateCallback(continuation))
    }
}
