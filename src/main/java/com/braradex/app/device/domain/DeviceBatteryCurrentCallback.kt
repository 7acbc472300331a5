/*
 * Turns a callback-style battery-level response into a coroutine result. accept converts the Resp
 * with asResult and resumes the suspended caller with it.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.universal.instructions.BatteryLevelInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 电池查询原始结果
 */
class DeviceBatteryCurrentCallback<T>(private val continuation: CancellableContinuation<LatteResult<BatteryLevelInstruction.Battery>>) :
    Consumer<Resp<BatteryLevelInstruction.Battery>> {
    /**
     * This resumes the continuation once. A second call on an already-resumed
     * CancellableContinuation throws IllegalStateException.
     */
    override fun accept(result: Resp<BatteryLevelInstruction.Battery>) {
        continuation.resume(result.asResult())
    }
}
