/*
 * Terminal collector for boolean LatteResult flows. It keeps no state and only logs each emitted
 * value at error level.
 */
package com.braradex.app.device.manager

import com.blankj.utilcode.util.LogUtils
import com.braradex.core.data.result.LatteResult
import kotlinx.coroutines.flow.FlowCollector

/**
 * PIR 查询结果收集器
 * 接收来自 Flow 的结果数据并输出日志。
 */
internal object PirResultCollector : FlowCollector<LatteResult<Boolean>> {
    override suspend fun emit(result: LatteResult<Boolean>) {
        // 记录每次收集到的结果
        LogUtils.e("collect result = $result")
    }
}
