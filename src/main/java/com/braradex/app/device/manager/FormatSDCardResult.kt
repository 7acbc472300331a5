/*
 * Bridges the device's callback-based SD card format command into a coroutine. It builds a storage
 * instruction from the delegate's facade, starts the format, and resumes the continuation with the
 * callback's ret converted by asResult.
 */
package com.braradex.app.device.manager

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import kotlinx.coroutines.CancellableContinuation

/**
 * SD卡格式化回调桥接类
 * 继承 ( -> Unit )，通过 delegate.deviceFacade 创建存储指令并获取 ret
 */
internal class FormatSDCardResult(
    private val delegate: DeviceFacadeDelegate
) : ((CancellableContinuation<LatteResult<*>>) -> Unit) {

    /**
     * Failures arrive inside the LatteResult, because resumeWith always receives Result.success.
     */
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        val storageInstruction = delegate.deviceFacade.createStorageInstruction()

        // 将格式化结果通过 asResult 转为 LatteResult 并恢复协程
        storageInstruction.format { ret ->
            continuation.resumeWith(Result.success(ret.asResult()))
        }
    }
}
