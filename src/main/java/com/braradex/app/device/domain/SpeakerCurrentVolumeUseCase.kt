package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the speaker volume.
 */
class SpeakerCurrentVolumeUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<Int> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createSpeakerInstruction().currentVolume(SpeakerCurrentVolumeUseCaseInvokeCallback(continuation))
    }
}
