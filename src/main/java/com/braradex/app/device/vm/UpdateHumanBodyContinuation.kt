/*
 * Switches human body detection on or off, according to isOpen, through the event detect
 * instruction, and resumes the suspended caller with the reply as a LatteResult.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createEventDetectInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import kotlinx.coroutines.CancellableContinuation

internal class UpdateHumanBodyContinuation(
    private val facade: DeviceFacade,
    private val isOpen: Boolean,
) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    /**
     * Every reply resumes with Result.success, so a rejected update arrives as an Error value
     * rather than as an exception or a cancellation.
     */
    override operator fun invoke(it: CancellableContinuation<LatteResult<*>>) {
        // 2: human body detection
        facade.createEventDetectInstruction().update(2, isOpen) { ret ->
            it.resumeWith(Result.success(ret.asResult()))
        }
    }
}
