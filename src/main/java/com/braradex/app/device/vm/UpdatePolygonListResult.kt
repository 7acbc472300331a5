/*
 * Turns the callback-based motion detection area update into a resumable continuation. invoke logs
 * the area as JSON and builds the area instruction from the view model's device facade. It then
 * sends the update and resumes the continuation with the callback message converted by asResult.
 * Its shape fits the block that suspendCancellableCoroutine expects.
 */
package com.braradex.app.device.vm

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.manager.createMotionDetectAreaInstruction
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import kotlinx.coroutines.CancellableContinuation

private class UpdatePolygonListResult(
    private val updateArea: MotionDetectAreaInstruction.MotionDetectArea,
    private val viewModel: MotionDetectionViewModel
) : (CancellableContinuation<LatteResult<*>>) -> Unit {

    override fun invoke(continuation: CancellableContinuation<LatteResult<*>>) {
        LogUtils.e("updateArea updatePolygonList: ${GsonUtils.toJson(updateArea)}")
        // deviceFacadeDelegate must be set before invoke runs; if it is null, the !! throws before
        // the continuation is resumed.
        viewModel.deviceFacadeDelegate!!.deviceFacade
            .createMotionDetectAreaInstruction()
            .update(updateArea) { msg ->
                continuation.resumeWith(Result.success(msg.asResult()))
            }
    }

}
