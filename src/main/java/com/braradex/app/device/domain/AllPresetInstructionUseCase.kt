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
 * Reads all preset points of a device; the cached list is used when there is one, a fresh list is
 * cached.
 */
class AllPresetInstructionUseCase @Inject constructor() {

    suspend operator fun invoke(deviceFacade: DeviceFacade): LatteResult<PresetInstruction.PresetPointResp> {
        PresetInstructionCache.getSaveData(deviceFacade.deviceId)?.let { return LatteResult.Success(it) }
        val result = suspendCancellableCoroutine<LatteResult<PresetInstruction.PresetPointResp>> { continuation ->
            deviceFacade.createPresetInstruction().all { resp ->
                if (continuation.isActive) continuation.resume(resp.asResult())
            }
        }
        if (result is LatteResult.Success) {
            PresetInstructionCache.saveData(deviceFacade.deviceId, result.data)
        }
        return result
    }
}
