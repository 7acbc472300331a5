package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.PIRInstruction
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the PIR (body heat) sensitivity.
 */
class PIRCurrentUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<PIRInstruction.Sensitive> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createPIRInstruction().current(PIRCurrentUseCaseInvokeCallback(continuation))
    }
}
