/*
 * Adapter for a suspending caller that starts continuous zoom-out on the camera at ptzCameraIndex.
 * It logs the index, calls zoomOutContinuous on a zoom instruction from the facade, and resumes
 * the continuation with the mapped result.
 */
package com.braradex.app.device.vm

import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.manager.createZoomInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ZoomOutCall(private val ptzCameraIndex: Int, private val facade: DeviceFacade) :
        (CancellableContinuation<LatteResult<*>>) -> Unit {
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        LogUtils.e("camera index [$ptzCameraIndex] updateZoomOut")
        facade.createZoomInstruction()
            .zoomOutContinuous(ptzCameraIndex) { ret ->
            continuation.resume(ret.asResult())
        }
    }
}
