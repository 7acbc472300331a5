/*
 * A view model that reads and edits a device's motion-detection settings: on/off and sensitivity,
 * rectangle or polygon zones, full-screen detection, reset, and whether the zone is visible. Most
 * public methods launch a coroutine, read the latest `motionDetectArea` with `awaitState`, and set
 * a "working" state. They then send one request through `tgRequest`, set a result state and post
 * `ToastMessage`, `Success` or `HasModify` events through `_viewEvents`. The use cases are built
 * only in `validateDeviceFacadeProxy`, so that call must come before anything reads them. Several
 * edits quietly do nothing while no area value is held in state.
 */
package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.domain.PIRCurrentUseCase
import com.braradex.app.device.domain.PIRUpdateUseCase
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.manager.createMotionDetectAreaInstruction
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction.MotionDetectArea
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction.MotionaDetectAreaType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * `initialState` is supplied by the assisted factory at the end of the class, and Hilt injects the
 * other parameters; `io` is the dispatcher most methods launch on.
 */
class MotionDetectionViewModel @AssistedInject constructor(
    @Assisted initialState: MotionDetectionState,
    val daoWrapper: DaoWrapper,

    @Dispatcher(LatteDispatchers.IO)
    val io: CoroutineDispatcher,

    private val context: Context

) : BaseDeviceViewModel<MotionDetectionState, MotionDetectionActions, MotionDetectionEvents>(
    initialState
) {

    /**
     * This is `lateinit`, so reading it before `validateDeviceFacadeProxy` has run throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var pirCurrentUseCase: PIRCurrentUseCase

    private lateinit var pirUpdateUseCase: PIRUpdateUseCase


    override fun createDaoWrapper(): DaoWrapper = daoWrapper

    /**
     * Both use cases are rebuilt from whichever proxy is passed, so a new proxy replaces the old
     * pair.
     */
    override fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
        pirCurrentUseCase = PIRCurrentUseCase(deviceFacadeProxy)
        pirUpdateUseCase = PIRUpdateUseCase(deviceFacadeProxy)
    }

    /**
     * Gives same-module code, such as the handler called from `handle`, a way to reduce state
     * without reaching the protected `setState`.
     */
    internal fun updateState(reducer: MotionDetectionState.() -> MotionDetectionState) = setState(reducer)

    override fun handle(action: MotionDetectionActions) {
        withDeviceFacade {
            // The handler receives this view model so it can call `updateState` and the public
            // methods here.
            viewModelScope.launch { handleMotionDetectAction(action,this@MotionDetectionViewModel) }
        }
    }

    /**
     * 查询设备的移动侦测能力
     */
    fun queryMotionDetect() {
        // The state moves to queried even if `deviceFacadeDelegate` is null and the query is
        // skipped.
        viewModelScope.launch(io) {
            setState { setQueryingState }
            deviceFacadeDelegate?.queryMDCapabilities()
            setState { setQueriedState }
        }
    }


    /**
     * 修改移动侦测开关和灵敏度
     */
    fun updateMotionDetect(enable: Boolean, sens: Int, failed: (() -> Unit)? = null) {
        viewModelScope.launch {
            val area = awaitState().motionDetectArea
            // A `Loading` area may still be incomplete, so the update is dropped rather than built
            // from partial data.
            if (area is Loading) {
                return@launch
            }

            // `invoke()` gives the value the Async holds, or null when it holds none; null here
            // means nothing can be changed, so the user is told the setting failed.
            val oldArea = area.invoke()

            if (oldArea == null) {
                val message = context.getString(R.string.set_failed)
                _viewEvents.post(MotionDetectionEvents.ToastMessage(message))
                return@launch
            }

            setState { setUpdatingState }

            // Only the zone list that matches `areaType` is sent: for `RECTS` the rects are kept
            // and polygons are null, and for any other type, including `RECTSWITHPOLYGON`, the
            // polygons are kept and rects are null.
            val rects: List<MotionDetectAreaInstruction.Rect>?
            val polygons: List<MotionDetectAreaInstruction.Polygon>?
            if (oldArea.areaType == MotionaDetectAreaType.RECTS) {
                rects = oldArea.rects
                polygons = null
            } else {
                polygons = oldArea.polygons
                rects = null
            }


            val newArea = MotionDetectArea(
                enable, sens, oldArea.areaType,
                oldArea.hasZone, oldArea.excludeZone, rects, polygons
            )

            val updateMotionDetectRequest = updateMotionDetectRequest(newArea)

            val result = tgRequest(updateMotionDetectRequest)

            // The local `md_enabled` attribute changes only after the device accepts the request,
            // so a failure leaves it as it was.
            if (result.isSuccess()) {
                // 设置成功之后，再本地更新值
                deviceFacadeDelegate?.updateAttrValueLocal(mutableMapOf("md_enabled" to newArea.enabled))
                setState { setUpdatedState(newArea) }
            } else {
                // On failure the state goes back to `oldArea` before `failed` runs, so the caller
                // can reset controls such as a switch to match.
                val message = (result as? LatteResult.Error)?.message ?: context.getString(R.string.set_failed)
                _viewEvents.post(MotionDetectionEvents.ToastMessage(message))
                setState { setUpdateFailedState(oldArea) }
                failed?.invoke()
            }
        }
    }

    /**
     * 查询设备的当前移动侦测设置
     */
    fun currentMotionDetectArea() {
        viewModelScope.launch(io) {
            setState { setCurrentAreaLoadingState }

            val deviceFacade = deviceFacadeDelegate!!.deviceFacade
            // The same instruction object serves both the visibility query and the area query.
            val instruction = deviceFacade.createMotionDetectAreaInstruction()

            val currentVisibleResult = tgRequest(currentVisibleRequest(instruction))

            // A failed visibility query leaves the state as it was and does not stop the area
            // query that follows.
            if (currentVisibleResult is LatteResult.Success) {
                setState { setCurrentVisibleState(currentVisibleResult) }
            }

            val result = tgRequest(currentAreaRequest(instruction))

            if (result is LatteResult.Success) {
                LogUtils.e("查询结果: ${GsonUtils.toJson(result.data)}")
                // 查询成功之后给 UI 显示
                setState { setCurrentAreaDataState(result) }
            }
            else if (result is LatteResult.Error) {
                // A positive error code carries a message worth showing; code 0 or below falls
                // back to the generic `data_error` string.
                val message = if (result.code > 0) result.message else context.getString(R.string.data_error)
                _viewEvents.post(MotionDetectionEvents.ToastMessage(message))
                setState { setCurrentAreaErrorState(result) }
            }
        }
    }

    /**
     * 更新移动侦测区域
     */
    fun updateMotionDetectAreaRect(
        rects: List<MotionDetectAreaInstruction.Rect> = listOf()
    ) {
        viewModelScope.launch(io) {
            val value = awaitState().motionDetectArea.invoke()

            if (value == null) {
                return@launch
            }

            setState { setRectUpdatingState }

            // Saving rectangles also turns detection on with an included zone. Existing polygons
            // are kept only for `RECTSWITHPOLYGON`, and any other type drops them.
            val newArea = value.copy(
                enabled = true,
                hasZone = true,
                excludeZone = false,
                rects = rects,
                polygons =
                if (value.areaType == MotionaDetectAreaType.RECTSWITHPOLYGON) value.polygons else null
            )

            var result = tgRequest(updateRectRequest(rects, newArea))

            // `SuccessNone` is a success with no payload. A result that is neither a success nor
            // an `Error` leaves the rect-updating state in place.
            if (result is LatteResult.Success || result == LatteResult.SuccessNone) {
                setState { setRectUpdatedState }
                _viewEvents.post(MotionDetectionEvents.Success)
            }
            else if (result is LatteResult.Error) {
                setState { setRectFailedState }
                val message = if (result.code > 0) result.message else context.getString(R.string.data_error)
                _viewEvents.post(MotionDetectionEvents.ToastMessage(message))
            }
        }
    }

    /**
     * 更新多边形区域
     */
    fun updatePolygonList(polygon: List<MotionDetectAreaInstruction.Polygon>){
        viewModelScope.launch(io) {
            val value = awaitState().motionDetectArea.invoke()

            if (value == null) {
                return@launch
            }

            setState { setPolygonUpdatingState }

            // Polygons replace the zone completely; rects are cleared and detection is forced on
            // with an included zone.
            val newArea = value.copy(
                enabled = true,
                hasZone = true,
                excludeZone = false,
                polygons = polygon,
                rects = null
            )

            var result = tgRequest(updatePolygonRequest(newArea))

            if (result is LatteResult.Success || result == LatteResult.SuccessNone) {
                setState { setPolygonUpdatedState }
                _viewEvents.post(MotionDetectionEvents.Success)
            }
            else if (result is LatteResult.Error) {
                setState { setPolygonFailedState }
                val message = if (result.code > 0) result.message else context.getString(R.string.data_error)
                _viewEvents.post(MotionDetectionEvents.ToastMessage(message))
            }
        }
    }

    /**
     * 重置移动侦测区域（取消区域设置）
     */
    fun resetMotionDetectArea(){
        viewModelScope.launch(io) {
            val value = awaitState().motionDetectArea.invoke()

            if (value == null) {
                return@launch
            }

            setState { setResetLoadingState }

            // Setting `hasZone` to false removes the zone limit while keeping the stored rects and
            // polygons, so they can be restored later.
            val newArea = value.copy(enabled = true, hasZone = false)

            val result = tgRequest(resetAreaRequest(newArea))

            // The loading state ends whatever the result, and only an `Error` is shown to the
            // user.
            setState { setResetDoneState }

            if (result is LatteResult.Error) {
                val message = if (result.code > 0) result.message else context.getString(R.string.set_failed)
                _viewEvents.post(MotionDetectionEvents.ToastMessage(message))
            }
        }
    }

    /**
     * 设置当前区域是否可见，并发出请求结果
     */
    fun updateCurrentVisibleResult(visible: Boolean): Flow<LatteResult<*>> {
        // A cold flow: each collection sends a new request on `io`, state is not touched, and the
        // collector handles the result.
        return flow {
            val result = tgRequest(visibleResultRequest(visible))
            emit(result)
        }.flowOn(io)
    }

    /**
     * 设置为全屏报警：hasZone 置为 false，其余区域数据保持不变
     */
    fun updateMotionDetectAllArea() {
        viewModelScope.launch(io) {
            val value = awaitState().motionDetectArea.invoke()

            if (value == null) {
                return@launch
            }

            setState { setAllAreaUpdatingState }

            // Only `hasZone` changes, to false; rects and polygons are copied one by one with
            // nulls kept, so the zone data stays the same.
            val newArea = MotionDetectArea(
                value.enabled, value.sensitivity,
                value.areaType, false, value.excludeZone,
                value.rects?.map { rect -> rect?.copy() },
                value.polygons?.map { polygon -> polygon?.copy() }
            )

            val result = tgRequest(updateAllAreaRequest(newArea))

            // The state takes `newArea` even when the request fails, and the error message is
            // shown as the result gives it.
            setState { setAllAreaUpdatedState(newArea) }

            if (result is LatteResult.Error) {
                _viewEvents.post(MotionDetectionEvents.ToastMessage(result.message))
            }
        }
    }


    /**
     * 清空多边形区域，恢复为全屏
     */
    fun updateAllPolygon() {
        viewModelScope.launch(io) {
            val value = awaitState().motionDetectArea.invoke()

            if (value == null) {
                return@launch
            }

            // Unlike the other edits, no loading state is set first. The new area has detection
            // on, no zone, no exclusion, null rects and an empty polygon list.
            val newArea = MotionDetectArea(
                true, value.sensitivity, value.areaType,
                false, false,null, listOf()
            )

            val result = tgRequest(updateAllPolygonRequest(newArea))

            if (result is LatteResult.Success || result == LatteResult.SuccessNone) {
                setState { setAllPolygonUpdatedState }
                _viewEvents.post(MotionDetectionEvents.Success)
            }
            else if (result is LatteResult.Error) {
                setState { setAllPolygonFailedState }
                val message = if (result.code > 0) result.message else context.getString(R.string.data_error)
                _viewEvents.post(MotionDetectionEvents.ToastMessage(message))
            }
        }
    }

    /**
     * 将从设备查询到的数据与当前界面上的数据做对比，看是否有修改
     */
    fun checkUpdate(polygon: List<MotionDetectAreaInstruction.Polygon>, hasZone: Boolean){
        viewModelScope.launch {
            val value = awaitState().motionDetectArea.invoke()

            // `HasModify(false)` is posted only when every check below passes; each earlier exit
            // posts `HasModify()` with its default argument.
            if(value == null){
                _viewEvents.post(MotionDetectionEvents.HasModify())
                return@launch
            }
            if (value.hasZone != hasZone) {
                _viewEvents.post(MotionDetectionEvents.HasModify())
                return@launch
            }

            val polygons = value.polygons
            // A different polygon count counts as a change before any points are compared.
            if (polygons == null || polygon.size != polygons.size) {
                _viewEvents.post(MotionDetectionEvents.HasModify())
                return@launch
            }


            for (i in polygon.indices) {
                val p1 = value.polygons?.getOrNull(i)

                if(p1 == null){
                    _viewEvents.post(MotionDetectionEvents.HasModify())
                    break
                }

                val p2 = polygon[i]
                for (j in p2.points!!.indices) {
                    val point1 = p1.points?.getOrNull(j)
                    val point2 = p2.points!![j]
                    if (point1 != null) {
                        // Drift of up to 5 units on either axis counts as unchanged. For example,
                        // a stored point (100, 200) against an edited one at (104, 206) gives dx 4
                        // and dy 6, and 6 > 5, so a change is reported.
                        if (abs(point2!!.x - point1.x) > 5 || abs(
                                point2.y - point1.y
                            ) > 5
                        ) {
                            _viewEvents.post(MotionDetectionEvents.HasModify())
                            return@launch
                        }
                    } else {
                        _viewEvents.post(MotionDetectionEvents.HasModify())
                        return@launch
                    }
                }
            }
            _viewEvents.post(MotionDetectionEvents.HasModify(false))
        }
    }

    /**
     * 将从设备查询到的数据与当前界面上的数据做对比，看是否有修改
     */
    fun checkRectList(reacts: List<MotionDetectAreaInstruction.Rect>){
        viewModelScope.launch(io) {
            val value = awaitState().motionDetectArea.invoke()

            // With no stored area, an empty comparison reports no change here, which is the
            // opposite of `checkUpdate`.
            if(value == null){
                _viewEvents.post(MotionDetectionEvents.HasModify(false))
                return@launch
            }
            // No stored rects against exactly 25 edited rects counts as a change. Any other count
            // still goes on to the size check below, where 0 against 0 reports no change.
            if (value.rects.isNullOrEmpty()) {
                if (reacts.size == 25) {
                    _viewEvents.post(MotionDetectionEvents.HasModify())
                    return@launch
                }
            }

            // Stored null rects count as size 0, so for example 3 stored rects against 4 edited
            // ones gives a change.
            if ((value.rects?.size ?: 0) != reacts.size) {
                _viewEvents.post(MotionDetectionEvents.HasModify())
                return@launch
            }
            for (i in reacts.indices) {
                val p1 = value.rects!!.getOrNull(i)

                val p2 = reacts.getOrNull(i)
                // Only `top` and `left` are compared, so a rect that keeps its corner but changes
                // size reports no change, and null entries on either side are skipped.
                if(p1 != null && p2 != null){
                    if ((p1.top != p2.top) || (p1.left != p2.left)) {
                        _viewEvents.post(MotionDetectionEvents.HasModify())
                        return@launch
                    }
                }

            }
            _viewEvents.post(MotionDetectionEvents.HasModify(false))
        }
    }

    /**
     * Hilt builds this factory to create the view model with the assisted initial state.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<MotionDetectionViewModel, MotionDetectionState> {
        override fun create(state: MotionDetectionState): MotionDetectionViewModel
    }

    /**
     * The companion makes Mavericks create this view model through Hilt's factory rather than by
     * reflection on the constructor.
     */
    companion object : MavericksViewModelFactory<MotionDetectionViewModel, MotionDetectionState> by
    HiltMavericksViewModelFactory(MotionDetectionViewModel::class.java)
}
