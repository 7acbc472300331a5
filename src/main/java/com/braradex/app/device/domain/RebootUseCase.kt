package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reboots the camera.
 */
class RebootUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createBasicInstruction().reboot(RebootUseCaseInvokeCallback(continuation))
    }
}
