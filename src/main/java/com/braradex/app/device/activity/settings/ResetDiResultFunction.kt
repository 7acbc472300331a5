/*
 * Bridges the callback-based PTZ reset into a coroutine by resuming the continuation with the
 * reset's reply converted to a LatteResult.
 */
package com.braradex.app.device.activity.settings

import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * 重置DI
 */
class ResetDiResultFunction(private val activity: CameraSettingActivity) :
    Function1<CancellableContinuation<LatteResult<Nothing>>, kotlin.Unit> {

    override fun invoke(it: CancellableContinuation<LatteResult<Nothing>>) {
        // The caller stays suspended until this callback fires.
        activity.ptzInstruction.reset(
            0
        ) { ret -> it.resume(ret.asResult()) }
    }
}
