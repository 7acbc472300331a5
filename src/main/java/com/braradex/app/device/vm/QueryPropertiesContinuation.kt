/*
 * Bridges the facade's callback-based property query into a suspending call by matching the block
 * type of suspendCancellableCoroutine. When invoked, it sends the query and resumes the coroutine
 * with the converted response.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.createBasicInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.BasicInstruction
import kotlinx.coroutines.CancellableContinuation

internal class QueryPropertiesContinuation(
    private val facade: DeviceFacade,
) : (CancellableContinuation<LatteResult<BasicInstruction.DeviceProperties>>) -> Unit {

    override operator fun invoke(it: CancellableContinuation<LatteResult<BasicInstruction.DeviceProperties>>) {
        // Each response is wrapped in Result.success, so device errors arrive as a LatteResult
        // value rather than as an exception.
        facade.createBasicInstruction().queryProperties { resp ->
            it.resumeWith(Result.success(resp.asResult()))
        }
    }
}
