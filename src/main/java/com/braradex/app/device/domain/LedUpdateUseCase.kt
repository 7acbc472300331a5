package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Switches the status LED on or off.
 */
class LedUpdateUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(on: Boolean): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createLedInstruction().update(on, LedUpdateCallback(continuation))
    }
}
