package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.BasicInstruction
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the device properties (abilities) from the camera.
 */
class DeviceQueryPropertiesUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<BasicInstruction.DeviceProperties> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createBasicInstruction().queryProperties(DevicePropertiesQueryCallback(continuation))
    }
}
