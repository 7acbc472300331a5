/*
 * Sends a custom human-body detection and tracking profile to the device as raw request 37376, and
 * on success resumes the caller with that same profile. The three fields are packed as
 * little-endian 4-byte integers into a 16-byte buffer, which is logged in readable form and then
 * sent. A failed response becomes a LatteResult.Error.
 */
package com.braradex.app.device.manager

import androidx.core.util.Consumer
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.domain.model.CustomBodyProfile
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.resumeSafe
import com.brirolin.base.toolkit.readable
import com.tg.appcommon.android.Packet
import kotlinx.coroutines.CancellableContinuation

/**
 * 更新自定义人形检测与跟踪设置结果桥接类
 * 继承 ( -> Unit )，通过构造函数注入状态数据
 */
internal class UpdateCustomBodyResult(
    private val state: CustomBodyProfile,
    private val delegate: DeviceFacadeDelegate
) : ((CancellableContinuation<LatteResult<CustomBodyProfile>>) -> Unit) {

    override fun invoke(continuation: CancellableContinuation<LatteResult<CustomBodyProfile>>) {
        // 构造包含特定长度和字节序的请求参数缓冲区
        val buf = ByteArray(16)
        val bEnable = Packet.intToByteArray_Little(if (state.enableDetection) 1 else 0)
        val bTrack = Packet.intToByteArray_Little(if (state.enableTrack) 1 else 0)
        val bSens = Packet.intToByteArray_Little(state.sensitivity)
        // Buffer layout is bytes 0–3 for the detection flag, 4–7 for the tracking flag, and 8–11
        // for sensitivity, while bytes 12–15 stay zero. For example, sensitivity 5 places 05 00 00
        // 00 at offset 8.
        System.arraycopy(bEnable, 0, buf, 0, 4)
        System.arraycopy(bTrack, 0, buf, 4, 4)
        System.arraycopy(bSens, 0, buf, 8, 4)

        // 输出调试日志信息
        LogUtils.e("updateCustomBody 发送人形支持状态 》》》》 ${buf.readable()}")

        // 发送设备自定义人体感应同步参数请求指令 ID
        delegate.deviceFacade.sendRequestId(37376, buf, false, Consumer { resp ->
            val result: LatteResult<CustomBodyProfile> = if (resp.success) {
                // Success resumes through resumeSafe and returns early, so the resumeWith below
                // runs only for the error branch.
                resumeSafe(continuation, LatteResult.Success(state))
                return@Consumer
            } else {
                // A missing code defaults to -99 and a missing message to "data error", as in the
                // alarm light bridge.
                LatteResult.Error(resp.code ?: -99, resp.message ?: "data error")
            }
            continuation.resumeWith(Result.success(result))
        })
    }
}
