/*
 * Switches the device buzzer on or off, according to state, through the alarm instruction, and
 * resumes the suspended caller with the reply as a LatteResult.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createAlarmInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import kotlinx.coroutines.CancellableContinuation

internal class UpdateBuzzerContinuation(
    private val facade: DeviceFacade,
    private val state: Boolean,
) :
    (CancellableContinuation<LatteResult<*>>) -> Unit {

    override operator fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // A rejected update is delivered as a LatteResult value inside Result.success, so the
        // caller must inspect it; an Error there is what BuzzerFailReducer casts to.
        facade.createAlarmInstruction().updateBuzzerStatus(state) { ret ->
            continuation.resumeWith(
                Result.success(
                    value = ret.asResult()
                )
            )
        }
    }
}
