/*
 * Applies a battery strategy mode chosen by the caller. invoke creates a battery-strategy
 * instruction from the facade, sends the enum value, and resumes the continuation with the ret
 * converted by asResult.
 */
package com.braradex.app.device.manager

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.BatteryStrategyInstruction
import kotlinx.coroutines.CancellableContinuation

/**
 * 更新电池策略模式结果桥接类
 * 继承 ( -> Unit )，通过构造函数注入 delegate 与策略枚举
 */
internal class UpdateBatteryStrategyModeResult(
    private val delegate: DeviceFacadeDelegate,
    private val batteryStrategy: BatteryStrategyInstruction.BatteryStrategy
) : ((CancellableContinuation<LatteResult<*>>) -> Unit) {

    /**
     * The continuation parameter is named scope. It is resumed without first checking isCancelled.
     */
    override fun invoke(scope: CancellableContinuation<LatteResult<*>>) {
        // 获取电池策略指令实例
        val batteryStrategyInstruction = delegate.deviceFacade.createBatteryStrategyInstruction()
        // 下发指令，并通过 asResult 映射结果后恢复协程挂起点
        batteryStrategyInstruction.update(
            batteryStrategy,
            Consumer { ret -> scope.resumeWith(Result.success(ret.asResult())) }
        )
    }
}
