/*
 * Sends an alarm-tone update with no audio payload and turns the device's callback into a resumed
 * coroutine. The caller hands in a continuation, and the reply comes back as a LatteResult.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createAlarmInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.Result

class AlarmToneUpdateCall(private val model: AlarmInsViewModel,
                          private val fileFormat: Int,
                          private val audioCodec: Int
): (CancellableContinuation<LatteResult<*>>) -> Unit {
    override fun invoke(cont: CancellableContinuation<LatteResult<*>>) {
        // The !! throws if the view model has no facade delegate when the call runs.
        val delegate = model.deviceFacadeDelegate!!
        val tone = delegate.deviceFacade.createAlarmInstruction()
        // Both leading arguments are fixed at 0 and the payload is null, so only fileFormat and
        // audioCodec change from call to call.
        tone.updateAlarmTone(0, 0, fileFormat, audioCodec, null) { ret ->
            if (!cont.isCancelled) {
                cont.resumeWith(Result.success(ret.asResult()))
            }
        }
    }
}
