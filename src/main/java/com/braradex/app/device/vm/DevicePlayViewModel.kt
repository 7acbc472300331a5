/*
 * View model for a device's live-play screen. It keeps the control-bar visibility, orientation,
 * play mode and device readings in screen state. It also exposes database-backed flows and
 * one-shot queries for online status, properties, device info, service and pan/tilt position. The
 * control bar's auto-hide timer lives in countDownJob, which every show, hide or toggle path
 * cancels or replaces. validateDeviceFacadeProxy must run before the battery, signal or SD
 * queries, because it creates the use cases they call.
 */
package com.braradex.app.device.vm

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.domain.DeviceBatteryCurrentUseCase
import com.braradex.app.device.domain.DeviceOnceOnlineStatusUseCase
import com.braradex.app.device.domain.DeviceQueryPropertiesUseCase
import com.braradex.app.device.domain.DeviceStorageStateUseCase
import com.braradex.app.device.domain.SignalLevelCurrentUseCase
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.app.device.manager.createBasicInstruction
import com.braradex.app.device.manager.createPtzInstruction
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.countdown
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.database.model.DeviceAttributeEntity
import com.braradex.core.data.database.model.DeviceAttributeValueEntity
import com.braradex.core.data.repository.AccountRepository
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.BasicInstruction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

class DevicePlayViewModel @AssistedInject constructor(
    @Assisted initialState: DevicePlayState,
    val deviceFacadeManager: DeviceGlobalManager,
    private val deviceOnlineStatusUseCase: DeviceOnceOnlineStatusUseCase,
    @Dispatcher(latterDispatchers = LatteDispatchers.IO) val io: CoroutineDispatcher,
    val daoWrapper: DaoWrapper,
    private val customAccountRepository: AccountRepository
) : BaseDeviceViewModel<DevicePlayState, DevicePlayActions, DevicePlayEvents>(initialState) {

    /**
     * Gives the base class the injected DaoWrapper, so base code and this class share one set of
     * DAOs.
     */
    override fun createDaoWrapper() = daoWrapper
    /**
     * Hilt builds the view model through this factory, passing the initial screen state in at
     * creation.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<DevicePlayViewModel, DevicePlayState> {
        override fun create(state: DevicePlayState): DevicePlayViewModel
    }

    /**
     * Each call builds a new StateFlow. filterNotNull leaves it in Loading until a row exists for
     * the id. WhileSubscribed(5_000) keeps the database query running for 5 s after the last
     * collector stops, so a quick resubscribe (such as a rotation) does not requery.
     */
    fun getDevice(deviceId: String): StateFlow<DeviceState> {
        return daoWrapper.deviceDao.getDeviceFlow(deviceId).filterNotNull().map {
            DeviceState.Success(it)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), DeviceState.Loading)
    }

    /**
     * Same pattern as getDevice: it stays Loading until the attribute row is present.
     */
    fun getDeviceAttr(deviceId: String): StateFlow<LatteResult<DeviceAttributeEntity>> {
        return daoWrapper.deviceAttributeDao.getAttributeFlow(deviceId).filterNotNull().map {
            LatteResult.Success(it)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LatteResult.Loading)
    }

    /**
     * Same pattern again, for the attribute values row.
     */
    fun getDeviceAttrValue(deviceId: String): StateFlow<LatteResult<DeviceAttributeValueEntity>> {
        return daoWrapper.deviceAttrValueDao.getAttrValueFlow(deviceId).filterNotNull().map {
            LatteResult.Success(it)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LatteResult.Loading)
    }

    fun queryOnLineState(deviceId: String) = flow {
        val onlineState = deviceOnlineStatusUseCase.invoke(deviceId)
        // Any non-Success result or missing data counts as offline. The status is written to the
        // database before it is emitted, so database observers and this flow agree.
        val value = (onlineState as? LatteResult.Success)?.data?.isOnline ?: false
        daoWrapper.deviceDao.updateOnLineState(deviceId, value)
        emit(value)
    }.catch {
        // Any exception, including one from the database update, is turned into an offline value
        // instead of ending the flow with an error.
        emit(false)
    }.flowOn(io)

    /**
     * The single timer shared by all auto-hide paths. A new countdown replaces the reference, and
     * cancel paths stop only the job held here.
     */
    private var countDownJob: Job? = null


    /**
     * These are set only in validateDeviceFacadeProxy. Reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var queryPropertiesUseCase: DeviceQueryPropertiesUseCase
    private lateinit var batteryCurrentUseCase: DeviceBatteryCurrentUseCase
    private lateinit var signalLevelCurrentUseCase: SignalLevelCurrentUseCase
    private lateinit var storageStateUseCase: DeviceStorageStateUseCase

    /**
     * Called with the current proxy. All four use cases are rebuilt on it, so later queries go
     * through that proxy.
     */
    override fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
        queryPropertiesUseCase = DeviceQueryPropertiesUseCase(deviceFacadeProxy)
        batteryCurrentUseCase = DeviceBatteryCurrentUseCase(deviceFacadeProxy)
        signalLevelCurrentUseCase = SignalLevelCurrentUseCase(deviceFacadeProxy)
        storageStateUseCase = DeviceStorageStateUseCase(deviceFacadeProxy)
    }

    override fun handle(action: DevicePlayActions) {
        // 接收用户点击事件
        when (action) {
            is DevicePlayActions.SwitchScreenAction -> setState {
                // Rotating always shows the bar, and the chained startDisplayHide(5) hides it
                // again after 5 s.
                copy(
                    isLandscape = !isLandscape,
                    showControlBar = true
                )
            }.apply {
                startDisplayHide(5)
            }
            is DevicePlayActions.ToggleShowControlBar -> toggleShowControlBar(
                action.displaySecond,
                action.willShow
            )
            is DevicePlayActions.ChangePlayModel -> updatePlayModel(action)
        }
    }

    /**
     * Changing the play mode forces portrait when the screen is landscape. Otherwise only the
     * model changes.
     */
    private fun updatePlayModel(action: DevicePlayActions.ChangePlayModel) = withState {
        if (it.isLandscape) {
            setState {
                copy(isLandscape = false, model = action.model)
            }
        } else {
            setState {
                copy(model = action.model)
            }
        }
    }


    /**
     * Counts displaySecond*1000 ms in 1000 ms ticks. For example, 5 gives countdown(5000, 1000).
     * The bar is hidden only when the callback receives 0.
     */
    private fun startDisplayHide(displaySecond: Int) {
        countDownJob =
            countdown(displaySecond * 1000L, 1000L) {
                if (it == 0L) {
                    setState {
                        copy(showControlBar = false)
                    }
                }
            }
    }


    /**
     * Any message handled on the main looper hides the bar. hideController clears its queue before
     * each scheduling decision.
     */
    private val controlHideHandler: Handler =
        @SuppressLint("HandlerLeak")
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                setState {
                    copy(showControlBar = false)
                }
            }
        }

    /**
     * @param displaySecond 单位：秒
     */
    private fun toggleShowControlBar(displaySecond: Int, willShow: Boolean) = withState {
        // Any pending hide is cancelled first, so an old timer cannot hide a bar the user just
        // reopened.
        countDownJob?.cancel()
        if (displaySecond == 0) {
            setState {
                copy(showControlBar = willShow)
            }
            if (willShow) {
                // 有点开的情况下，延迟5秒后自动隐藏
                startDisplayHide(5)
            }
        } else {
            if (willShow) {
                setState {
                    copy(showControlBar = true)
                }
            } else {
                // 延迟
                startDisplayHide(displaySecond)
            }
        }
    }

    private fun queryData() {
        // Runs only when a device facade is available. Battery and signal run in sequence in one
        // coroutine, and querySDState starts its own coroutine without waiting.
        withDeviceFacade {
            viewModelScope.launch {
                queryBattery()
                querySignalLevel()
                querySDState()
            }
        }
    }

    fun queryDeviceStatus(facade: DeviceFacade, asyncBlock: (() -> Unit)? = null) {
        // Runs on the IO dispatcher. tgRequest suspends until the queryProperties callback resumes
        // cont with the converted result.
        viewModelScope.launch(io) {
            tgRequest<BasicInstruction.DeviceProperties> { cont ->
                facade.createBasicInstruction().queryProperties {
                    cont.resume(it.asResult())
                }
            }.let { result ->
                if (result is LatteResult.Success) {
                    // Only a Success updates the global per-device state. Errors leave the stored
                    // properties unchanged.
                    deviceFacadeManager.setDeviceState(deviceId = facade.deviceId) {
                        // 设备状态更新
                        copy(properties = result.data)
                    }
                }
            }
            // Invoked whether or not the query succeeded, and on the IO dispatcher, so callers
            // that touch UI must switch threads themselves.
            asyncBlock?.invoke()
        }
    }

    // 查询电池
    private suspend fun queryBattery() {
        // Requires validateDeviceFacadeProxy to have run. A non-Success result leaves the previous
        // battery value in state.
        val battery = batteryCurrentUseCase.invoke()
        if (battery is LatteResult.Success) {
            setState {
                copy(battery = (battery as? LatteResult.Success)?.data)
            }
        }
    }

    // 查查信号强度
    private suspend fun querySignalLevel() {
        // Same rule as queryBattery: a failed read keeps the old signal value.
        val signal = signalLevelCurrentUseCase.invoke()
        if (signal is LatteResult.Success) {
            setState {
                copy(signal = (signal as? LatteResult.Success)?.data)
            }
        }
    }

    // SD卡状态
    private fun querySDState() {
        // Launched separately so a slow storage query does not hold up the caller. Only the state
        // field of the result is stored.
        viewModelScope.launch() {
           val sd = storageStateUseCase.invoke()
            if (sd is LatteResult.Success) {
                setState {
                    copy(sdCardState = (sd as? LatteResult.Success)?.data?.state)
                }
            }
        }
    }

    suspend fun queryDeviceInfo(deviceId: String) {
        // The request uses the custom account token from preferences. Only Success changes state,
        // and the other branches just log.
        when (val rsp =
            customAccountRepository.queryDeviceInfo(accessToken = AccountPreference.customToken, deviceId = deviceId)) {
            is LatteResult.Success -> {
                val deviceModel = rsp.data
                setState {
                    copy(cardType = deviceModel.cardType, operator = deviceModel.operator)
                }
                LogUtils.e("queryDeviceInfo", "cardType:${deviceModel.cardType}")
                LogUtils.e("queryDeviceInfo", "operator:${deviceModel.operator}")
            }

            is LatteResult.Error -> {
                LogUtils.e("DeviceInfo", "查询失败: ${rsp.message}")
            }

            is LatteResult.Loading -> {
                LogUtils.e("DeviceInfo", "正在加载中...")
            }

            is LatteResult.SuccessNone -> {
                LogUtils.e("DeviceInfo", "查询成功但无内容")
            }
        }
    }


    fun toggleController() {
        viewModelScope.launch() {
         // awaitState reads the latest state. A visible bar is hidden immediately, otherwise it is
         // shown with the 5 s auto-hide.
         val state = awaitState()
        if (state.showControlBar) {
            hideController(0)
        } else {
            showController()
        }
        }
    }

    fun cancelControllerHide() {
        // Stops the pending auto-hide without changing visibility, so the bar stays as it is until
        // another call.
        countDownJob?.cancel()
    }


    /**
     * 显示控制器
     */
    fun showController() {
        countDownJob?.cancel()
        setState {
            copy(showControlBar = true)
        }
        // Default argument, so the bar hides again after 5 s unless cancelled.
        hideController()
    }

    /**
     * 隐藏控制器
     * delayMillis单位：s
     * */
    fun hideController(delayMillis: Long = 5) {
        controlHideHandler.removeCallbacksAndMessages(null)
        if (delayMillis <= 0) {
            // The countdown is cancelled only in the immediate branch. The delayed branch replaces
            // the countDownJob reference with a new countdown.
            countDownJob?.cancel()
            // 立刻隐藏
            setState {
                copy(showControlBar = false)
            }
        } else {
            // 隐藏
            countDownJob =
                countdown(delayMillis * 1000L, 1000L) {
                    if (it == 0L) {
                        setState {
                            copy(showControlBar = false)
                        }
                    }
                }
        }
    }

    /**
     * 录屏
     * isRecording true 开始录制 false 结束录制
     */
    fun sendScreenRecordState(isRecording: Boolean) {
        // Sent as a one-off event rather than state, so the view handles each start or stop once.
        _viewEvents.post(DevicePlayEvents.ScreenRecordEvent(isRecording))
    }


    /**
     * Reads the pan/tilt position (and preset index) of the camera, for saving a preset point.
     * Without a device delegate it ends with an error.
     */
    fun getPtzPosition(continuation: kotlinx.coroutines.CancellableContinuation<LatteResult<com.brirolin.core.universal.instructions.PtzInstruction.PtzPosition>>) {
        // With no delegate, the continuation is resumed at once with error -99, so the caller's
        // suspension still ends.
        val facade = deviceFacadeDelegate?.deviceFacade
        if (facade == null) {
            continuation.resumeWith(Result.success(LatteResult.Error(-99, "deviceFacadeDelegate is empty")))
            return
        }
        facade.createPtzInstruction().current { resp ->
            if (continuation.isActive) continuation.resumeWith(Result.success(resp.asResult()))
        }
    }

    fun queryService() = flow {
        // With no delegate it emits a single -99 error instead of throwing. The delegate call runs
        // on the IO dispatcher.
        emit(deviceFacadeDelegate?.queryService() ?: LatteResult.Error(-99, "deviceFacadeDelegate is empty"))
    }.flowOn(io)


    /**
     * Mavericks uses this companion to build the view model through Hilt and the assisted Factory.
     */
    companion object : MavericksViewModelFactory<DevicePlayViewModel, DevicePlayState> by HiltMavericksViewModelFactory(DevicePlayViewModel::class.java)
}
