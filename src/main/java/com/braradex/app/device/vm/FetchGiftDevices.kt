/*
 * Queries gift devices for the given ids with the stored custom token.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.model.GiftDevicesModel

internal suspend fun DeviceBoundViewModel.fetchGiftDevices(deviceIdsParam: String): Map<String, List<GiftDevicesModel>> {
    // Any result other than Success yields an empty map, so failure and no data look the same.
    return when (val result = customAccountRepository.queryGiftDevices(customToken = AccountPreference.customToken, deviceIdsParam = deviceIdsParam)) {
        is LatteResult.Success -> result.data
        else -> emptyMap()
    }
}
