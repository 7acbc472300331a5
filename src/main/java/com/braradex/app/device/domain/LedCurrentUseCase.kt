package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads whether the status LED is on.
 */
class LedCurrentUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<Boolean> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createLedInstruction().current(LedCurrentCallback(continuation))
    }
}
