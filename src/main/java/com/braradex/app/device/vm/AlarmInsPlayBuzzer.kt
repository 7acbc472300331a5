/*
 * Bridges the alarm instruction's callback-based playBuzzer to a coroutine continuation: the
 * callback's value is wrapped with asResult and resumes the continuation, unless the continuation
 * is already cancelled, in which case the value is dropped.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createAlarmInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class AlarmInsPlayBuzzer(
    private val facade: DeviceFacade,
) : Function1<CancellableContinuation<LatteResult<*>>, Unit> {
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        facade.createAlarmInstruction().playBuzzer {
            if (!continuation.isCancelled) continuation.resume(it.asResult())
        }
    }
}
