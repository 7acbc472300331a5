/*
 * Sets the speaker volume through the delegate's facade and resumes the suspended caller with the
 * response converted by asResult.
 */
package com.braradex.app.device.manager

import com.blankj.utilcode.util.LogUtils
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class TurnVolResultBlock(
    private val delegate: DeviceFacadeDelegate,
    private val volume: Int
) : Function1<CancellableContinuation<LatteResult<*>>, Unit> {
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        delegate.deviceFacade.createSpeakerInstruction().updateVolume(volume) {
            // Every response is written to the log at error level before resuming, whatever its
            // outcome.
            LogUtils.e("=====> $it")
            continuation.resume(it.asResult())
        }
    }
}
