/*
 * Turns the callback-based ptzInstruction.current query into a suspending call. When invoked with
 * a cancellable continuation, it resumes that continuation with the reported PTZ position wrapped
 * by asResult.
 */
package com.braradex.app.device.activity.play

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.PtzInstruction
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class CurrentPtzPositionRequest(private val activity: CameraPlayActivity):(CancellableContinuation<LatteResult<PtzInstruction.PtzPosition>>) -> Unit {
    override fun invoke(cont: CancellableContinuation<LatteResult<PtzInstruction.PtzPosition>>) {
        activity.ptzInstruction.current {
            cont.resume(it.asResult())
        }
    }

}
