/*
 * Adapts the microphone instruction's asynchronous switch-status query to a coroutine
 * continuation. The caller supplies the instruction instead of the facade building one here, and
 * invoke resumes with the status converted through asResult.
 */
package com.braradex.app.device.manager

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MicrophoneInstruction
import kotlinx.coroutines.CancellableContinuation

/**
 * 查询麦克风开关状态结果桥接类
 * 继承 ( -> Unit )，通过成员变量持有 micInstruction
 */
internal class QueryMicStateResult(
    private val micInstruction: MicrophoneInstruction
) : ((CancellableContinuation<LatteResult<MicrophoneInstruction.SwitchStatus>>) -> Unit) {

    override fun invoke(continuation: CancellableContinuation<LatteResult<MicrophoneInstruction.SwitchStatus>>) {
        micInstruction.currentSwitch(Consumer { ret ->
            if (continuation.isCancelled) return@Consumer
            // Reached only when the continuation is not cancelled, so a late callback after
            // cancellation resumes nothing.
            continuation.resumeWith(Result.success(ret.asResult()))
        })
    }
}
