package com.braradex.app.device.vm

import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.model.GiftDevicesModel
import com.braradex.core.network.model.ServicesUserModel
import com.braradex.core.network.model.UnDisturbSwitchModel
import com.brirolin.core.device.manage.DeviceInfoBasic
import kotlinx.coroutines.CoroutineScope

/*
 * Steps of [DeviceBoundViewModel]'s list work, kept beside the blocks they run.
 */

internal suspend fun refreshThumbnailJob(action: DeviceBoundAction.RefreshThumbnailAction, vm: DeviceBoundViewModel) {
    RefreshThumbnailBlock(action, vm).invoke()
}

/**
 * Publishes the number of devices on the page just loaded; runs on the main thread.
 */
internal fun queryDeviceListPage(vm: DeviceBoundViewModel, deviceList: List<DeviceInfoBasic>) {
    vm.updateDeviceCount(deviceList)
}

/**
 * Service state, do-not-disturb switch and gifts of the devices (ids joined by ","), fetched at
 * the same time in this scope.
 */
internal suspend fun CoroutineScope.queryDeviceListServices(
    vm: DeviceBoundViewModel,
    deviceIdsParam: String,
): Triple<Map<String, ServicesUserModel>, Map<String, UnDisturbSwitchModel>, Map<String, List<GiftDevicesModel>>> =
    vm.fetchDeviceDetails(this, deviceIdsParam)

/**
 * Result of switching a device on from the list: only a failure is reported.
 */
internal fun DeviceBoundViewModel.openDeviceUpdate(result: LatteResult<*>) {
    if (result is LatteResult.Error) {
        viewEvents.post(DeviceBoundEvent.ToastMessage(result.message))
    }
}

internal suspend fun updateApListJob(list: List<String>?, vm: DeviceBoundViewModel) {
    UpdateApListBlock(list, vm).invoke()
}

internal suspend fun setTokenJob() {
    SetTokenBlock().invoke()
}
