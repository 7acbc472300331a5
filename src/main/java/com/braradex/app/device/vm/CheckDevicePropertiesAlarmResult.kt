/*
 * Wraps the alarm instruction's callback-based buzzer-status query as a suspendable step, so a
 * coroutine waiting on the continuation receives the Boolean reply converted by asResult.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createAlarmInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class CheckDevicePropertiesAlarmResult(
    private val facade: DeviceFacade
) : (CancellableContinuation<LatteResult<Boolean>>) -> Unit {
    override fun invoke(cr: CancellableContinuation<LatteResult<Boolean>>) {
        // The callback must fire only once, because resuming the same continuation a second time
        // throws.
        facade.createAlarmInstruction().currentBuzzerStatus { resp -> cr.resume(resp.asResult()) }
    }
}
