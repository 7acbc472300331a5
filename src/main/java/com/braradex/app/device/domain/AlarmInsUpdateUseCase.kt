package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Switches the device's alarm buzzer (siren) on or off.
 */
class AlarmInsUpdateUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(on: Boolean): LatteResult<*> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createAlarmInstruction().updateBuzzerStatus(on, AlarmInsUpdateResultConsumer<Unit>(continuation))
    }
}
