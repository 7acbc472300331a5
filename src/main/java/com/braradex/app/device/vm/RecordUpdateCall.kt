/*
 * Adapter for a suspending caller that sends a recording update. It creates a recording
 * instruction from the facade and passes the mode together with the quality taken from the
 * configuration. It then resumes the continuation with the callback result mapped through
 * asResult.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createRecordingInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.RecordingInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class RecordUpdateCall(
        private val facade: DeviceFacade,
        private val mode: RecordingInstruction.Mode,
        private val recordConfig: RecordingInstruction.RecordingConfigure) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // Only the quality of recordConfig is read here, and nothing else from it reaches the
        // device.
        facade.createRecordingInstruction()
                .update(mode, recordConfig.quality) { ret -> continuation.resume(ret.asResult()) }
    }
}
