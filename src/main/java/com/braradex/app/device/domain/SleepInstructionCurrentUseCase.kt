package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads how long a battery camera stays awake.
 */
class SleepInstructionCurrentUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<Int> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createSleepInstruction().currentAwakeTime(SleepInstructionCurrentUseCaseInvokeCallback(continuation))
    }
}
