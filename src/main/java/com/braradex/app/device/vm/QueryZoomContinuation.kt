/*
 * Reads the current zoom level of the camera at ptzCameraIndex through the device facade, then
 * resumes the suspended caller with a LatteResult<Float>.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createZoomInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import kotlinx.coroutines.CancellableContinuation

internal class QueryZoomContinuation(
    private val facade: DeviceFacade,
    private val ptzCameraIndex: Int,
) : (CancellableContinuation<LatteResult<Float>>) -> Unit {

    override operator fun invoke(it: CancellableContinuation<LatteResult<Float>>) {
        // A new zoom instruction is created on each call; failures come back as a LatteResult
        // value, which ZoomFailReducer requires to be an Error.
        facade.createZoomInstruction().current(ptzCameraIndex) { resp ->
            it.resumeWith(Result.success(resp.asResult())
            )
        }
    }
}
