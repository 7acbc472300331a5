package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Sets the speaker volume.
 */
class SpeakerUpdateVolumeUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(volume: Int): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createSpeakerInstruction().updateVolume(volume, SpeakerUpdateVolumeUseCaseInvokeCallback(continuation))
    }
}
