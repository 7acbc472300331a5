/*
 * Sets the device's awake duration through a newly created sleep instruction. The caller is
 * resumed with the ret converted by asResult.
 */
package com.braradex.app.device.manager

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.braradex.core.data.utils.resumeSafe
import kotlinx.coroutines.CancellableContinuation
import androidx.core.util.Consumer

/**
 * 更新设备唤醒时长结果桥接类
 * 继承 ( -> Unit )，通过构造函数注入 delegate 与参数
 */
internal class UpdateAwakeTimeFlowResult(
    private val delegate: DeviceFacadeDelegate,
    private val time: Int
) : ((CancellableContinuation<LatteResult<*>>) -> Unit) {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        val instruction = delegate.deviceFacade.createSleepInstruction()
        // time is passed through unchanged, with no range check here. The callback resumes through
        // resumeSafe instead of calling resumeWith directly.
        instruction.updateAwakeTime(time,Consumer { ret ->
            // 通过 asResult 转换，并使用 resumeSafe 恢复协程
            resumeSafe(continuation,ret.asResult())
        })
    }
}
