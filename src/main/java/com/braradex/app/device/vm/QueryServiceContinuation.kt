/*
 * Bridges the callback query for one device's value-added services into a suspending call,
 * resuming the continuation with the response converted by asResult.
 */
package com.braradex.app.device.vm

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.value.added.service.Services
import com.brirolin.core.value.added.service.ValueAddedService
import kotlinx.coroutines.CancellableContinuation

internal class QueryServiceContinuation(
    private val deviceId: String,
) : (CancellableContinuation<LatteResult<Services>>) -> Unit {

    override operator fun invoke(it: CancellableContinuation<LatteResult<Services>>) {
        // The continuation is always resumed with Result.success, so a failed query reaches the
        // caller as a LatteResult value, not a thrown exception.
        ValueAddedService.queryServiceOfDevice(deviceId, 2) { resp ->
            it.resumeWith(Result.success(resp.asResult()))
        }
    }
}
