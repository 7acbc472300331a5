package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.RecordingInstruction
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Sets the SD recording mode and quality.
 */
class RecordingConfigureUpdateUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(mode: RecordingInstruction.Mode, quality: RecordingInstruction.Quality): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createRecordingInstruction().update(mode, quality, RecordingConfigureUpdateUseCaseInvokeCallback(continuation))
    }
}
