/*
 * Turns the event-detection instruction's callback query into a suspendable step that resumes the
 * waiting coroutine with the Boolean reply wrapped by asResult.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createEventDetectInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CheckDevicePropertiesHumanResult(
    private val facade: DeviceFacade
) : (CancellableContinuation<LatteResult<Boolean>>) -> Unit {
    override fun invoke(cr: CancellableContinuation<LatteResult<Boolean>>) {
        // Nothing here retries or times out, so if the callback never fires the coroutine stays
        // suspended until it is cancelled.
        facade.createEventDetectInstruction().current(2) { resp -> cr.resume(resp.asResult()) }
    }
}
