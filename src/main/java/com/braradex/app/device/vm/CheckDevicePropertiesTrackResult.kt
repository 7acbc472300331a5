/*
 * Adapts the motion-track instruction's callback query to a continuation, so a coroutine can
 * suspend until the device reports its current tracking status.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createMotionTrackInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.MotionTrackInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CheckDevicePropertiesTrackResult(
    private val facade: DeviceFacade
) : (CancellableContinuation<LatteResult<MotionTrackInstruction.Status?>>) -> Unit {
    override fun invoke(cr: CancellableContinuation<LatteResult<MotionTrackInstruction.Status?>>) {
        // The status type is nullable, so a Success wrapper may still hold null, and callers must
        // handle that case apart from errors.
        facade.createMotionTrackInstruction().current { resp -> cr.resume(resp.asResult()) }
    }
}
