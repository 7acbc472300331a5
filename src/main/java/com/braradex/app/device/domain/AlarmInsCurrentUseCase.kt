package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads whether the device's alarm buzzer (siren) is on.
 */
class AlarmInsCurrentUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<Boolean> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createAlarmInstruction().currentBuzzerStatus(AlarmInsCurrentResultConsumer<Boolean>(continuation))
    }
}
