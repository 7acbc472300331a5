/*
 * Sends a night vision mode change through the delegate's facade and, when the device answers,
 * resumes the waiting continuation with the response converted by asResult.
 */
package com.braradex.app.device.manager

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.NightVisionInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class NightVisionModeResultBlock(
    private val delegate: DeviceFacadeDelegate,
    private val mode: NightVisionInstruction.NightVisionMode
) : Function1<CancellableContinuation<LatteResult<*>>, Unit> {
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        delegate.deviceFacade.createNightVisionInstruction().updateMode(mode) {
            // A plain resume throws if it is called a second time, so this relies on the callback
            // firing once per request.
            continuation.resume(it.asResult())
        }
    }
}
