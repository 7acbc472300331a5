package com.braradex.app.device.vm

import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.createPresetInstruction
import com.braradex.core.ai.instructions.CustomCruiseInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.CruiseInstruction
import com.brirolin.core.universal.instructions.PresetInstruction
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import com.braradex.app.device.vm.queryDeviceStatus as queryDeviceStatusOf

/**
 * Body of [DeviceControlViewModel.queryDeviceStatus]: the attribute, switch and feature queries
 * of the live screen (see QueryDeviceStatus.kt).
 */
internal suspend fun queryDeviceStatusTask(
    deviceFacadeDelegate: DeviceFacadeDelegate,
    loadAll: Boolean,
    vm: DeviceControlViewModel,
    asyncBlock: (suspend (Int) -> Unit)?,
) {
    vm.queryDeviceStatusOf(deviceFacadeDelegate, loadAll, asyncBlock)
}

/**
 * The cruise tracks of the device together with the number of its preset points (the points a
 * track can visit; -1 when they cannot be read). The count is also kept in
 * [DeviceControlViewModel.pspCount].
 */
internal fun queryCruiseTrackFlow(
    deviceFacadeDelegate: DeviceFacadeDelegate,
    vm: DeviceControlViewModel,
): Flow<Pair<LatteResult<CruiseInstruction.CruiseTrackResp>, Int>> = flow {
    val facade = deviceFacadeDelegate.deviceFacade
    val presets = suspendCancellableCoroutine<LatteResult<PresetInstruction.PresetPointResp>> { continuation ->
        facade.createPresetInstruction().all { resp ->
            if (continuation.isActive) continuation.resume(resp.asResult())
        }
    }
    if (presets is LatteResult.Success) {
        vm.setPspCount(presets.data.array?.size ?: 0)
    }
    val tracks = CustomCruiseInstruction(facade).all()
    emit(tracks to vm.pspCount)
}
