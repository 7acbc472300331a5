/*
 * Toggles the alarm light by sending raw request 1090 through the facade with a little-endian
 * integer flag. The response's success flag, and its optional code and message, are then mapped
 * into a LatteResult for the waiting coroutine.
 */
package com.braradex.app.device.manager

import com.braradex.core.data.result.LatteResult
import com.tg.appcommon.android.Packet
import kotlinx.coroutines.CancellableContinuation

/**
 * 更新报警灯光状态结果桥接类
 * 继承 ( -> Unit )，通过构造函数注入参数与 delegate，直接在 Lambda 内完成 resp 处理与 resume
 */
internal class UpdateAlarmLightStatusSuspendResult2(
    private val isOpen: Boolean,
    private val delegate: DeviceFacadeDelegate
) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // When isOpen is true the parameter is the little-endian bytes of 1; when it is false, the
        // bytes of 0.
        val param = Packet.intToByteArray_Little(if (isOpen) 1 else 0)

        // 发送请求 ID 1090，根据 Resp 的成功失败状态构造结果
        delegate.deviceFacade.sendRequestId(1090,param) { resp ->
            val result = if (resp.success) {
                LatteResult.SuccessNone
            } else {
                // A missing code falls back to -99 and a missing message to "data error".
                LatteResult.Error(
                    resp.code ?: -99 ,
                    resp.message ?: "data error",
                )
            }
            continuation.resumeWith(Result.success(result))
        }
    }
}
