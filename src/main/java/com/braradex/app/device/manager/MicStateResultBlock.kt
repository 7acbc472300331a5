/*
 * Serves as the block of a cancellable suspension. It maps isChecked to the microphone's ON or OFF
 * switch status and sends that update through a new microphone instruction from the delegate's
 * facade. It then resumes the continuation via resumeSafe with the response turned into a
 * LatteResult.
 */
package com.braradex.app.device.manager

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.braradex.core.data.utils.resumeSafe
import com.brirolin.core.universal.instructions.MicrophoneInstruction
import kotlinx.coroutines.CancellableContinuation

internal class MicStateResultBlock(
    private val isChecked: Boolean,
    private val delegate: DeviceFacadeDelegate
) : Function1<CancellableContinuation<LatteResult<*>>, Unit> {
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        val status = if (isChecked) {
            MicrophoneInstruction.SwitchStatus.ON
        } else {
            MicrophoneInstruction.SwitchStatus.OFF
        }
        delegate.deviceFacade.createMicrophoneInstruction().updateSwitch(status) {
            continuation.resumeSafe(it.asResult())
        }
    }
}
