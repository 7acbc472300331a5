package com.braradex.app.device.domain

import com.braradex.app.device.utils.NetworkSpeedUtil
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The app's download speed (e.g. "125.00KB/s"), measured again every [intervalMs] while collected.
 */
class NetworkSpeedUseCase @Inject constructor(
    private val networkSpeedUtil: NetworkSpeedUtil
) {

    operator fun invoke(intervalMs: Long = 1000L): Flow<String> = flow {
        while (true) {
            emit(networkSpeedUtil.getNetSpeed())
            delay(intervalMs)
        }
    }
}
