/*
 * Changes the PIR sensitivity through a new PIR instruction from the delegate's facade. It resumes
 * the waiting continuation via resumeSafe with the response converted to a LatteResult, the same
 * shape as the other result blocks in this package.
 */
package com.braradex.app.device.manager

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.braradex.core.data.utils.resumeSafe
import com.brirolin.core.universal.instructions.PIRInstruction
import kotlinx.coroutines.CancellableContinuation

internal class PirSensitiveResultBlock(
    private val delegate: DeviceFacadeDelegate,
    private val sensitive: PIRInstruction.Sensitive
) : Function1<CancellableContinuation<LatteResult<*>>, Unit> {
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        delegate.deviceFacade.createPIRInstruction().update(sensitive) {
            continuation.resumeSafe(it.asResult())
        }
    }
}
