package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.RecordingInstruction
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the SD recording mode and quality.
 */
class RecordingConfigureCurrentUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<RecordingInstruction.RecordingConfigure> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createRecordingInstruction().current(RecordingConfigureCurrentUseCaseInvokeCallback(continuation))
    }
}
