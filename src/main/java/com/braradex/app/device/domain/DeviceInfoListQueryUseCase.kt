/*
 * Fetches one page of basic device info and suspends until it arrives. The callback reply is
 * mapped to Success or Error.
 */
package com.braradex.app.device.domain

import com.blankj.utilcode.util.LogUtils
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.device.manage.DeviceInfoPagination
import com.brirolin.core.device.manage.DeviceInfoQuery
import kotlinx.coroutines.suspendCancellableCoroutine
import javax.inject.Inject
import kotlin.coroutines.resume

class DeviceInfoListQueryUseCase @Inject constructor() {

    /**
     * offset is a page number, not an item offset. It is multiplied by limit, so offset 2 with
     * limit 10 requests items from position 20.
     */
    suspend operator fun invoke(offset: Int = 0, limit: Int = 10): LatteResult<DeviceInfoPagination> = suspendCancellableCoroutine { continuation ->
        DeviceInfoQuery.requireBasic(offset * limit, limit) {
            LogUtils.d("DeviceInfoQueryUseCase =====> $it")
            if (it.success) {
                // Null data on success becomes an empty pagination built with an empty list and 0.
                continuation.resume(LatteResult.Success(data = it.data ?: DeviceInfoPagination(arrayListOf(), 0)))
            } else {
                // A missing code falls back to 99, and a missing message falls back to a fixed
                // default text.
                continuation.resume(LatteResult.Error(code = it.code ?: 99, msg = it.message ?: "数据错误"))
            }
        }
    }


}
