/*
 * Changes the light mode by passing the caller's LightMode value to a newly created lights
 * instruction. The waiting coroutine is then resumed with the callback's ret mapped by asResult.
 */
package com.braradex.app.device.manager

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.LightsInstruction
import kotlinx.coroutines.CancellableContinuation

/**
 * 更新灯光模式结果桥接类
 * 继承 ( -> Unit )，通过构造函数注入灯光模式枚举与 delegate 引用
 */
internal class UpdateLightsModeResult(
    private val delegate: DeviceFacadeDelegate,
    private val mode: LightsInstruction.LightMode
) : ((CancellableContinuation<LatteResult<*>>) -> Unit) {

    /**
     * Each invoke asks the facade for a new lights instruction, and nothing is cached in this
     * class.
     */
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        delegate.deviceFacade.createLightsInstruction().updateMode(mode,Consumer { ret ->
            // 使用 asResult 转换结果并恢复协程
            continuation.resumeWith(Result.success(ret.asResult()))
        })
    }
}
