package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Sets how long a battery camera stays awake.
 */
class SleepInstructionUpdateUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(time: Int): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createSleepInstruction().updateAwakeTime(time, SleepInstructionUpdateUseCaseInvokeCallback(continuation))
    }
}
