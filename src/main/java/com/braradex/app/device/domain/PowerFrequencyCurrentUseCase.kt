package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.PowerFrequencyInstruction
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the anti-flicker power frequency (50/60 Hz).
 */
class PowerFrequencyCurrentUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<PowerFrequencyInstruction.Hz> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createPowerFrequencyInstruction().current(PowerFrequencyCurrentUseCaseInvokeCallback(continuation))
    }
}
