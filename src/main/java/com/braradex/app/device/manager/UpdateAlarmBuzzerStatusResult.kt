/*
 * Switches the alarm buzzer on or off through a newly created alarm instruction. The callback's
 * ret is turned into a LatteResult that resumes the suspended caller.
 */
package com.braradex.app.device.manager

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import kotlinx.coroutines.CancellableContinuation

/**
 * 更新报警蜂鸣器状态结果桥接类
 * 继承 ( -> Unit )，通过构造函数注入 delegate 与参数
 */
internal class UpdateAlarmBuzzerStatusResult(
    private val delegate: DeviceFacadeDelegate,
    private val isOpen: Boolean
) : ((CancellableContinuation<LatteResult<*>>) -> Unit) {

    /**
     * The parameter is named scope but is the continuation. It is resumed without first checking
     * isCancelled.
     */
    override fun invoke(scope: CancellableContinuation<LatteResult<*>>) {
        // 获取报警指令实例
        val alarmInstruction = delegate.deviceFacade.createAlarmInstruction()
        // 更新报警蜂鸣器开关状态，将结果通过 asResult 映射为 LatteResult 并恢复协程
        alarmInstruction.updateBuzzerStatus(isOpen,Consumer { ret ->
            scope.resumeWith(Result.success(ret.asResult()))
        })
    }
}
