package com.braradex.app.device.vm

import com.braradex.app.device.manager.createStorageInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Runs one SD card action of [DeviceStorageViewModel]. Query results are written by the device
 * delegate into the device attributes the screen observes; a format reports back as an event and
 * then polls the card state until the screen is closed.
 */
internal suspend fun deviceStorageHandle(action: DeviceStorageActions, vm: DeviceStorageViewModel) {
    val delegate = vm.deviceFacadeDelegate ?: return
    when (action) {
        is DeviceStorageActions.QueryStateAction -> {
            delegate.querySDCardState()
            delegate.queryRecordingConfig()
        }

        is DeviceStorageActions.FormatAction -> {
            vm.updateLoading(true)
            val result = suspendCancellableCoroutine<LatteResult<Nothing>> { continuation ->
                delegate.deviceFacade.createStorageInstruction().format { ret ->
                    if (continuation.isActive) continuation.resume(ret.asResult())
                }
            }
            vm.updateLoading(false)
            if (result is LatteResult.SuccessNone) {
                vm.viewEvents.post(DeviceStorageEvents.FormatSuccess)
                delegate.querySDCardState()
                vm.startQuerySDStatusLoop()
            } else {
                vm.viewEvents.post(DeviceStorageEvents.FormatFailed)
            }
        }
    }
}
