/*
 * Turns a callback-style basic device-info response into a coroutine result. accept converts the
 * Resp with asResult and resumes the waiting continuation once.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.manage.DeviceInfoBasic
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 设备信息基本结果
 */
class DeviceInfoBasicCallback<T>(private val continuation: CancellableContinuation<LatteResult<DeviceInfoBasic>>) :
    Consumer<Resp<DeviceInfoBasic>> {
    override fun accept(result: Resp<DeviceInfoBasic>) {
        continuation.resume(result.asResult())
    }
}
