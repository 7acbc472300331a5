/*
 * Changes the device's time zone by id through DeviceTime rather than through the facade, then
 * resumes the waiting continuation with the converted response.
 */
package com.braradex.app.device.manager

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.manage.DeviceTime
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class TimeZoneResultBlock(
    private val delegate: DeviceFacadeDelegate,
    private val zoneArray: List<String>,
) : Function1<CancellableContinuation<LatteResult<*>>, Unit> {
    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // zoneArray must hold at least two entries, passed in order as the first and second
        // arguments. A shorter list throws IndexOutOfBoundsException inside invoke before any
        // request goes out.
        DeviceTime.modifyTimeZone(
            delegate.deviceId,
            zoneArray[0],
            zoneArray[1]
        ) {
            continuation.resume(it.asResult())
        }
    }
}
