package com.braradex.app.device.domain

import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.BatteryLevelInstruction
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Reads the camera's battery level and charging state.
 */
class DeviceBatteryCurrentUseCase(private val deviceFacadeProxy: DeviceFacadeProxy) {

    suspend operator fun invoke(): LatteResult<BatteryLevelInstruction.Battery> = suspendCancellableCoroutine { continuation ->
        deviceFacadeProxy.createBatteryLevelInstruction().current(DeviceBatteryCurrentCallback<Unit>(continuation))
    }
}
