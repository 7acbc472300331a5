/*
 * Exposes the callback-based value-added service lookup as a suspending operator call. Invoking
 * the use case with a device id suspends until queryServiceOfDevice calls back, then returns the
 * Services or throws a LatteException.
 */
package com.braradex.app.device.domain

import com.blankj.utilcode.util.LogUtils
import com.braradex.core.data.result.LatteException
import com.brirolin.core.value.added.service.Services
import com.brirolin.core.value.added.service.ValueAddedService
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class DeviceServiceQueryUseCase @Inject constructor() {

    /**
     * filter defaults to 0 and is passed unchanged to the lookup. The returned value is the
     * Services resumed below.
     */
    suspend operator fun invoke(deviceId: String, filter: Int = 0) =
        suspendCancellableCoroutine<Services> { continuation ->
            ValueAddedService.queryServiceOfDevice(deviceId, filter) { resp ->
                LogUtils.d("DeviceServiceQueryUseCase =====> $resp")
                if (resp.success) {
                    // A successful response with null data becomes an empty Services, built from
                    // an empty list and 0.
                    continuation.resume(resp.data ?: Services(mutableListOf(), 0))
                } else {
                    // A missing code becomes -1 and a missing message becomes "data error", so the
                    // thrown exception always carries both fields.
                    continuation.resumeWithException(LatteException(resp.code ?: -1, resp.message ?: "data error"))
                }
            }
        }
}
