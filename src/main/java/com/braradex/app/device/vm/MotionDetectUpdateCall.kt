/*
 * Adapter for a suspending caller that waits on a motion-detect area update. When invoked with a
 * cancellable continuation, it gets a motion-detect area instruction from the facade held by the
 * delegate and sends the new area. It then resumes the continuation with the callback result
 * mapped through asResult.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.createMotionDetectAreaInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class MotionDetectUpdateCall(
        private val deviceFacadeDelegate: DeviceFacadeDelegate,
        private val newArea: MotionDetectAreaInstruction.MotionDetectArea) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // Resume happens only inside the device callback, so the waiting coroutine continues once
        // the device answers.
        deviceFacadeDelegate.deviceFacade.createMotionDetectAreaInstruction()
                .update(newArea) { ret -> continuation.resume(ret.asResult()) }
    }
}
