/*
 * Lets a coroutine wait on one callback-style online-status query. The caller creates this
 * consumer around its continuation, and the first response it receives resumes the coroutine with
 * that response converted by asResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.device.manage.DeviceOnlineStatus
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class DeviceOnceOnlineStatusCallback(private val continuation: CancellableContinuation<LatteResult<DeviceOnlineStatus>>) :
    Consumer<Resp<DeviceOnlineStatus>> {

    /**
     * Each instance must receive only one response, because a continuation that has already
     * resumed cannot be resumed again.
     */
    override fun accept(t: Resp<DeviceOnlineStatus>) {
        continuation.resume(t.asResult())
    }

}
