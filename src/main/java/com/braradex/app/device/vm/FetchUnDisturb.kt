/*
 * Queries the UnDisturb switch state for the given ids with the stored custom token.
 */
package com.braradex.app.device.vm

import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.data.result.LatteResult
import com.braradex.core.network.model.UnDisturbSwitchModel

internal suspend fun DeviceBoundViewModel.fetchUnDisturb(deviceIdsParam: String): Map<String, UnDisturbSwitchModel> {
    // Any result other than Success yields an empty map, so failure and no data look the same.
    return when (val result = customAccountRepository.queryUnDisturbSwitch(customToken = AccountPreference.customToken, deviceIdsParam = deviceIdsParam)) {
        is LatteResult.Success -> result.data
        else -> emptyMap()
    }
}
