/*
 * Resumes a coroutine awaiting the speaker volume as an Int, logging each reply at error level
 * before converting it with asResult.
 */
package com.braradex.app.device.domain

import androidx.core.util.Consumer
import com.blankj.utilcode.util.LogUtils
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import kotlinx.coroutines.CancellableContinuation

internal class SpeakerCurrentVolumeUseCaseInvokeCallback(
    private val continuation: CancellableContinuation<LatteResult<Int>>
) : Consumer<Resp<Int>> {

    override fun accept(resp: Resp<Int>) {
        // Logging comes before the resume, so the reply is logged even when the coroutine was
        // already cancelled.
        LogUtils.e("=====> $resp")
        continuation.resumeWith(Result.success(resp.asResult()))
    }
}
