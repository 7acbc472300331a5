/*
 * Sets microphone sensitivity through a newly created microphone instruction. The caller is
 * resumed with the ret converted by asResult, unless the continuation was cancelled first.
 */
package com.braradex.app.device.manager

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import kotlinx.coroutines.CancellableContinuation

/**
 * 更新麦克风灵敏度的结果桥接类
 * 继承 ( -> Unit )，通过构造函数注入值与 delegate
 */
internal class UpdateMicSensResult(
    private val delegate: DeviceFacadeDelegate,
    private val value: Int
) : ((CancellableContinuation<LatteResult<*>>) -> Unit) {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // value is forwarded without a range check. The isCancelled check inside the callback
        // drops any result that arrives after cancellation.
        delegate.deviceFacade.createMicrophoneInstruction().updateSensitivity(value,Consumer { ret ->
            if (continuation.isCancelled) return@Consumer
            continuation.resumeWith(Result.success(ret.asResult()))
        })
    }
}
