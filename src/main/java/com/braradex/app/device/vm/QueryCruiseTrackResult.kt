/*
 * Suspends until the device returns all of its preset points, so the caller receives them as a
 * LatteResult instead of through a callback.
 */
package com.braradex.app.device.vm

import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.createPresetInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.PresetInstruction.PresetPointResp
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class QueryCruiseTrackResult(private val deviceFacadeDelegate: DeviceFacadeDelegate) :
    (CancellableContinuation<LatteResult<PresetPointResp>>) -> Unit {
    override fun invoke(cr: CancellableContinuation<LatteResult<PresetPointResp>>) {
        // The facade is read from the delegate on each invocation, so a facade swapped on the
        // delegate between calls is the one queried.
        deviceFacadeDelegate.deviceFacade.createPresetInstruction().all { resp -> cr.resume(resp.asResult()) }
    }
}
