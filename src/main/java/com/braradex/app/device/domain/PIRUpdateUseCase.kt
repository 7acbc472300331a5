package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.PIRInstruction
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Sets the PIR (body heat) sensitivity.
 */
class PIRUpdateUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(sensitive: PIRInstruction.Sensitive): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createPIRInstruction().update(sensitive, PIRUpdateUseCaseInvokeCallback(continuation))
    }
}
