/*
 * Sends recording mode and quality together in one update through the delegate's facade, so both
 * values always go out as a pair. It then resumes the suspended caller with the device's response
 * converted by asResult.
 */
package com.braradex.app.device.manager

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.RecordingInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class RecordingConfigResultBlock(
    private val delegate: DeviceFacadeDelegate,
    private val mode: RecordingInstruction.Mode,
    private val quality: RecordingInstruction.Quality
) : Function1<CancellableContinuation<LatteResult<*>>, Unit> {
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        delegate.deviceFacade.createRecordingInstruction().update(mode, quality) {
            continuation.resume(it.asResult())
        }
    }
}
