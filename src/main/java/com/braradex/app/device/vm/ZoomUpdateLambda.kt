/*
 * Sends a zoom value for one lens through DeviceFacade and, used as a suspendCancellableCoroutine
 * block, suspends the caller until the device replies.
 */
package com.braradex.app.device.vm

import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.manager.createZoomInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import kotlinx.coroutines.CancellableContinuation

class ZoomUpdateLambda(
    private val ptzCameraIndex: Int, // 当前镜头ID
    private val value: Float,
    private val facade: DeviceFacade
) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        LogUtils.e("camera index [$ptzCameraIndex] updateZoomValue >> $value")
        // Resumes only from the callback, converting the reply with asResult; without a reply the
        // caller stays suspended until cancelled.
        facade.createZoomInstruction().update(value, ptzCameraIndex) { resp ->
            continuation.resumeWith(Result.success(resp.asResult()))
        }
    }
}
