package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.PowerFrequencyInstruction
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Sets the anti-flicker power frequency (50/60 Hz).
 */
class PowerFrequencyUpdateUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(hz: PowerFrequencyInstruction.Hz): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createPowerFrequencyInstruction().update(hz, PowerFrequencyUpdateUseCaseInvokeCallback(continuation))
    }
}
