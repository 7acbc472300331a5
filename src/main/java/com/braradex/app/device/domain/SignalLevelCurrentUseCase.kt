package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.SignalLevelInstruction
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the camera's signal level and network type.
 */
class SignalLevelCurrentUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<SignalLevelInstruction.Signal> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createSignalLevelInstruction().current(SignalLevelCurrentUseCaseInvokeCallback(continuation))
    }
}
