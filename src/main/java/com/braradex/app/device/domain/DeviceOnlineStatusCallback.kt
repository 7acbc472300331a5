/*
 * Turns a callback-style batch online-status query into a coroutine result: a map of statuses
 * keyed by String. Every failure or missing payload becomes an empty map, so the waiting coroutine
 * never gets an error.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.manage.DeviceOnlineStatus
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class DeviceOnlineStatusCallback(private val continuation: CancellableContinuation<Map<String, DeviceOnlineStatus>>) :
    Consumer<Resp<Map<String, DeviceOnlineStatus>>> {

    override fun accept(t: Resp<Map<String, DeviceOnlineStatus>>) {
        // A failed response and a successful response with null data both end as an empty mutable
        // map, so callers cannot tell a failure from a response with no entries.
        if (t.success) {
            continuation.resume(t.data ?: mutableMapOf())
        } else {
            continuation.resume(mutableMapOf())
        }
    }
}
