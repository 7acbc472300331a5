/*
 * Sends a visibility flag for the motion-detect area to the device and resumes the waiting
 * coroutine with the reply as a LatteResult.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createMotionDetectAreaInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UpdateCurrentVisibleRequest(
    private val viewModel: MotionDetectionViewModel,
    private val visible: Boolean,
) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        viewModel.deviceFacadeDelegate!!
            .deviceFacade
            .createMotionDetectAreaInstruction()
            .updateVisible(visible) {
                // Each callback resumes the continuation, so a second callback from the device
                // would make resume throw IllegalStateException.
                continuation.resume(it.asResult())
            }
    }

}
