package com.braradex.app.device.domain

import com.braradex.app.device.manager.createPresetInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.PresetInstruction
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Deletes a preset point on the device; the cached list drops it once the device confirms.
 */
class DeletePresetPointUseCase @Inject constructor() {

    suspend operator fun invoke(deviceFacade: DeviceFacade, point: PresetInstruction.PresetPoint): LatteResult<*> {
        val result = suspendCancellableCoroutine<LatteResult<*>> { continuation ->
            deviceFacade.createPresetInstruction().delete(point) { ret ->
                if (continuation.isActive) continuation.resume(ret.asResult())
            }
        }
        if (result is LatteResult.SuccessNone || result is LatteResult.Success) {
            PresetInstructionCache.updatePresetPoint(deviceFacade.deviceId, point, true)
        }
        return result
    }
}
