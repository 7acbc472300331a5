/*
 * Starts the three per-device queries concurrently in the given scope, waits for all of them and
 * returns their maps as one Triple in fixed order.
 */
package com.braradex.app.device.vm

import com.braradex.core.network.model.GiftDevicesModel
import com.braradex.core.network.model.ServicesUserModel
import com.braradex.core.network.model.UnDisturbSwitchModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun DeviceBoundViewModel.fetchDeviceDetails(scope: CoroutineScope, deviceIdsParam: String): Triple<Map<String, ServicesUserModel>, Map<String, UnDisturbSwitchModel>, Map<String, List<GiftDevicesModel>>> {
    // All three async calls start before any await, so the requests overlap instead of running one
    // after another.
    val servicesUserDeferred = scope.async { fetchServicesUser(deviceIdsParam) }
    val unDisturbDeferred = scope.async { fetchUnDisturb(deviceIdsParam) }
    val giftDevicesDeferred = scope.async { fetchGiftDevices(deviceIdsParam) }

    val servicesUser = servicesUserDeferred.await()
    val unDisturb = unDisturbDeferred.await()
    val giftDevices = giftDevicesDeferred.await()

    return Triple(servicesUser, unDisturb, giftDevices)
}
