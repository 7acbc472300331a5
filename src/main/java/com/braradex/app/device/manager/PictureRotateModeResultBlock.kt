/*
 * Sends the given picture mode through a new picture instruction from the delegate's facade, then
 * resumes the suspended caller with the response converted by asResult.
 */
package com.braradex.app.device.manager

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.PictureInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PictureRotateModeResultBlock(
    private val delegate: DeviceFacadeDelegate,
    private val mode: PictureInstruction.PictureMode
) : Function1<CancellableContinuation<LatteResult<*>>, Unit> {
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // The second argument is always 0 here, so callers cannot choose it through this block.
        delegate.deviceFacade.createPictureInstruction().updateMode(mode, 0) {
            continuation.resume(it.asResult())
        }
    }
}
