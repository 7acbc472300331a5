package com.braradex.app.device.vm

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.braradex.app.device.manager.createMotionDetectAreaInstruction
import com.braradex.core.data.result.LatteException
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction.MotionDetectArea
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/*
 * State steps and device requests of [MotionDetectionViewModel]. A request is handed to tgRequest
 * and resumes it with the device's answer.
 */

internal typealias MotionDetectRequest<T> = (CancellableContinuation<LatteResult<T>>) -> Unit

// capability query
internal val MotionDetectionState.setQueryingState get() = copy(loading = true)
internal val MotionDetectionState.setQueriedState get() = copy(loading = false)

// switch + sensitivity
internal val MotionDetectionState.setUpdatingState get() = copy(loading = true, motionDetectArea = Loading(motionDetectArea()))
internal fun MotionDetectionState.setUpdatedState(area: MotionDetectArea) = copy(loading = false, motionDetectArea = Success(area))
internal fun MotionDetectionState.setUpdateFailedState(oldArea: MotionDetectArea) = copy(loading = false, motionDetectArea = Success(oldArea))

// current area
internal val MotionDetectionState.setCurrentAreaLoadingState get() = copy(loading = true, motionDetectArea = Loading())
internal fun MotionDetectionState.setCurrentVisibleState(result: LatteResult.Success<Boolean>) = copy(currentVisible = result.data)
internal fun MotionDetectionState.setCurrentAreaDataState(result: LatteResult.Success<MotionDetectArea>) =
    copy(loading = false, motionDetectArea = Success(result.data))
internal fun MotionDetectionState.setCurrentAreaErrorState(result: LatteResult.Error) =
    copy(loading = false, motionDetectArea = Fail(result.exception ?: LatteException(result.code, result.message)))

// rectangles
internal val MotionDetectionState.setRectUpdatingState get() = copy(loading = true)
internal val MotionDetectionState.setRectUpdatedState get() = copy(loading = false)
internal val MotionDetectionState.setRectFailedState get() = copy(loading = false)

// polygons
internal val MotionDetectionState.setPolygonUpdatingState get() = copy(loading = true)
internal val MotionDetectionState.setPolygonUpdatedState get() = copy(loading = false)
internal val MotionDetectionState.setPolygonFailedState get() = copy(loading = false)

// reset
internal val MotionDetectionState.setResetLoadingState get() = copy(loading = true)
internal val MotionDetectionState.setResetDoneState get() = copy(loading = false)

// whole picture
internal val MotionDetectionState.setAllAreaUpdatingState get() = copy(loading = true)
internal fun MotionDetectionState.setAllAreaUpdatedState(area: MotionDetectArea) = copy(loading = false, motionDetectArea = Success(area))
internal val MotionDetectionState.setAllPolygonUpdatedState get() = copy(loading = false)
internal val MotionDetectionState.setAllPolygonFailedState get() = copy(loading = false)

private fun MotionDetectionViewModel.updateAreaRequest(area: MotionDetectArea): MotionDetectRequest<Nothing> = { continuation ->
    deviceFacadeDelegate!!.deviceFacade.createMotionDetectAreaInstruction().update(area) {
        continuation.resume(it.asResult())
    }
}

internal fun MotionDetectionViewModel.updateMotionDetectRequest(area: MotionDetectArea): MotionDetectRequest<Nothing> = updateAreaRequest(area)

internal fun MotionDetectionViewModel.updateRectRequest(
    rects: List<MotionDetectAreaInstruction.Rect>,
    area: MotionDetectArea,
): MotionDetectRequest<Nothing> = updateAreaRequest(area.copy(rects = rects))

internal fun MotionDetectionViewModel.updatePolygonRequest(area: MotionDetectArea): MotionDetectRequest<Nothing> = updateAreaRequest(area)

internal fun MotionDetectionViewModel.resetAreaRequest(area: MotionDetectArea): MotionDetectRequest<Nothing> = updateAreaRequest(area)

internal fun MotionDetectionViewModel.updateAllAreaRequest(area: MotionDetectArea): MotionDetectRequest<Nothing> = updateAreaRequest(area)

internal fun MotionDetectionViewModel.updateAllPolygonRequest(area: MotionDetectArea): MotionDetectRequest<Nothing> = updateAreaRequest(area)

internal fun MotionDetectionViewModel.visibleResultRequest(visible: Boolean): MotionDetectRequest<Nothing> = { continuation ->
    deviceFacadeDelegate!!.deviceFacade.createMotionDetectAreaInstruction().updateVisible(visible) {
        continuation.resume(it.asResult())
    }
}

internal fun currentVisibleRequest(instruction: MotionDetectAreaInstruction): MotionDetectRequest<Boolean> = { continuation ->
    instruction.currentVisible { continuation.resume(it.asResult()) }
}

internal fun currentAreaRequest(instruction: MotionDetectAreaInstruction): MotionDetectRequest<MotionDetectArea> = { continuation ->
    instruction.current { continuation.resume(it.asResult()) }
}
