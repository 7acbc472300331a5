/*
 * Logs the given rects as JSON, then sends updateArea to the device and resumes the waiting
 * coroutine with the reply as a LatteResult.
 */
package com.braradex.app.device.vm

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.manager.createMotionDetectAreaInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UpdateMotionDetectAreaRectRequest(
    private val rects: List<MotionDetectAreaInstruction.Rect>,
    private val viewModel: MotionDetectionViewModel,
    private val updateArea: MotionDetectAreaInstruction.MotionDetectArea,
) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        // The log is written at error level, and the JSON text is built on every call, even when
        // the request later fails.
        LogUtils.e("updateArea rects: ${GsonUtils.toJson(rects)}")

        // The list that is logged is not what goes to the device. update receives updateArea, and
        // the delegate must be non-null for the !! to pass.
        viewModel.deviceFacadeDelegate!!
            .deviceFacade
            .createMotionDetectAreaInstruction()
            .update(updateArea) { ret ->
                continuation.resume(ret.asResult())
            }
    }

}
