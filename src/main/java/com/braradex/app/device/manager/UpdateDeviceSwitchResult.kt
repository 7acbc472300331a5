/*
 * Sets the device's master on/off switch through a basic instruction created from the facade. The
 * suspended caller is resumed with the callback's ret converted by asResult.
 */
package com.braradex.app.device.manager

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import kotlinx.coroutines.CancellableContinuation
import androidx.core.util.Consumer

/**
 * 更新设备总开关状态结果桥接类
 * 继承 ( -> Unit )，通过构造函数注入状态与 delegate
 */
internal class UpdateDeviceSwitchResult(
    private val delegate: DeviceFacadeDelegate,
    private val isChecked: Boolean
) : ((CancellableContinuation<LatteResult<*>>) -> Unit) {

    /**
     * isChecked is sent as is, and the continuation is resumed without a cancellation check.
     */
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        delegate.deviceFacade.createBasicInstruction().setDeviceSwitch(isChecked,Consumer { ret ->
            // 统一使用 asResult 将原生 Ret 转换成标准的业务结果 LatteResult 模型
            continuation.resumeWith(Result.success(ret.asResult()))
        })
    }
}
