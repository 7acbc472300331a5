/*
 * Turns auto tracking on or off. invoke maps isOpen to the motion-track instruction's ON or OFF
 * status, logs that status, and sends it through a newly created instruction. It then resumes the
 * continuation with the ret converted by asResult.
 */
package com.braradex.app.device.manager

import androidx.core.util.Consumer
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionTrackInstruction
import kotlinx.coroutines.CancellableContinuation

/**
 * 更新自动跟踪状态结果桥接类
 * 继承 ( -> Unit )，通过构造函数注入参数与 delegate
 */
internal class UpdateAutoTrackingResult(
    private val isOpen: Boolean,
    private val delegate: DeviceFacadeDelegate
) : ((CancellableContinuation<LatteResult<*>>) -> Unit) {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // 根据布尔量选择对应的状态枚举
        val st: MotionTrackInstruction.Status = if (isOpen) {
            MotionTrackInstruction.Status.ON
        } else {
            MotionTrackInstruction.Status.OFF
        }
        // The log is written before the command goes out, so the chosen status is recorded even if
        // the callback never arrives.
        LogUtils.e("updateAutoTracking status >> $st")

        // 下发指令并将原生 Ret 结果桥接到协程返回
        delegate.deviceFacade.createMotionTrackInstruction().update(st,Consumer { ret ->
            // Ret 通过 asResult 转为 LatteResult 并恢复协程
            continuation.resumeWith(Result.success(ret.asResult()))
        })
    }
}
