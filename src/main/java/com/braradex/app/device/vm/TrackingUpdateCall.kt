/*
 * Adapter for a suspending caller that switches motion tracking. It turns the isOpen flag into a
 * MotionTrackInstruction status, sends it through a motion-track instruction created from the
 * facade, and resumes the continuation with the callback result mapped through asResult.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createMotionTrackInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.MotionTrackInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class TrackingUpdateCall(
        private val facade: DeviceFacade,
        private val isOpen: Boolean) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // For example, isOpen true sends ON and false sends OFF, with no third state.
        val status = if (isOpen) { MotionTrackInstruction.Status.ON } else { MotionTrackInstruction.Status.OFF }

        facade.createMotionTrackInstruction()
                .update(status) { ret -> continuation.resume(ret.asResult()) }
    }
}
