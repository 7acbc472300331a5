/*
 * Adapter for a suspending caller that starts continuous zoom-in on one camera. It logs the camera
 * index, calls zoomInContinuous on a zoom instruction from the facade, and resumes the
 * continuation with the mapped callback result.
 */
package com.braradex.app.device.vm

import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.manager.createZoomInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ZoomInCall(private val ptzCameraIndex: Int, private val facade: DeviceFacade) :
        (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // The log uses error level, so it shows even where lower levels are filtered.
        LogUtils.e("camera index [$ptzCameraIndex] updateZoomIn")
        facade.createZoomInstruction()
            .zoomInContinuous(ptzCameraIndex) { ret -> continuation.resume(ret.asResult()) }
    }
}
