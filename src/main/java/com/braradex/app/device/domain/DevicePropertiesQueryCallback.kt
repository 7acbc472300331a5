/*
 * Delivers a device-properties query response to a suspended coroutine. It first logs the whole
 * response as JSON at error level, then resumes the coroutine with the response converted through
 * asResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.universal.instructions.BasicInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class DevicePropertiesQueryCallback(private val continuation: CancellableContinuation<LatteResult<BasicInstruction.DeviceProperties>>) :
    Consumer<Resp<BasicInstruction.DeviceProperties>> {

    override fun accept(t: Resp<BasicInstruction.DeviceProperties>) {
        // The log runs before resume. The response is serialized with Gson and written out even
        // when the waiting coroutine has already been cancelled, in which case the resume that
        // follows has no effect.
        LogUtils.e("DeviceQueryPropertiesUseCase :: ${GsonUtils.toJson(t)}")
        continuation.resume(t.asResult())
    }

}
