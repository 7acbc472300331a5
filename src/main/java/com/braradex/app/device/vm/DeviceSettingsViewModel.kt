/*
 * Turns settings-screen actions into device use-case calls and reports the outcomes as state
 * reductions and one-shot view events. handle routes each action to a handler. Most handlers
 * launch in viewModelScope, apply a start reducer, await a LatteResult and map it to a success or
 * error reducer, and error messages are also posted as toast events. Use cases that need the
 * device are built in validateDeviceFacadeProxy, so their handlers rely on that call having run
 * first. After the device accepts a reboot, a countdown held in rebootJob waits for
 * RebootSuccessAction and reports failure if it runs out.
 */
package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.domain.DeviceBatteryCurrentUseCase
import com.braradex.app.device.domain.DeviceInfoQueryUseCase
import com.braradex.app.device.domain.DeviceOnceOnlineStatusUseCase
import com.braradex.app.device.domain.DeviceQueryPropertiesUseCase
import com.braradex.app.device.domain.DeviceUnbindUseCase
import com.braradex.app.device.domain.LedCurrentUseCase
import com.braradex.app.device.domain.LedUpdateUseCase
import com.braradex.app.device.domain.RebootUseCase
import com.braradex.app.device.domain.SleepInstructionCurrentUseCase
import com.braradex.app.device.domain.SleepInstructionUpdateUseCase
import com.braradex.app.device.domain.SpeakerCurrentVolumeUseCase
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.app.device.utils.AbiProperties
import com.braradex.app.device.utils.isAbilitiesSupport
import com.braradex.app.device.utils.isSupportHumanBody
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.utils.countdown
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.braradex.app.device.manager.createMotionTrackInstruction
import kotlin.coroutines.resume
import com.brirolin.core.sharing.DeviceSharing
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.MotionTrackInstruction
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class DeviceSettingsViewModel @AssistedInject constructor(
  @Assisted initialState: DeviceSettingsState,
  private val queryInfoUseCase: DeviceInfoQueryUseCase,
  private val unbindUseCase: DeviceUnbindUseCase,
  private val deviceOnlineStatusUseCase: DeviceOnceOnlineStatusUseCase,
  @Dispatcher(LatteDispatchers.IO) private val IO: CoroutineDispatcher,
  val deviceFacadeManager: DeviceGlobalManager,
  val daoWrapper: DaoWrapper,
  private val context: Context
) : BaseDeviceViewModel<DeviceSettingsState, DeviceSettingsActions, DeviceSettingsEvents>(
  initialState
) {

  /**
   * Hands the injected DaoWrapper to the base class rather than building a new one.
   */
  override fun createDaoWrapper(): DaoWrapper {
    return daoWrapper
  }

  /**
   * Rebuilds all eight lateinit use cases from the given proxy. A later call replaces them, so
   * later requests go through the newest proxy.
   */
  override fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
    ledCurrentUseCase = LedCurrentUseCase(deviceFacadeProxy)
    ledUpdateUseCase = LedUpdateUseCase(deviceFacadeProxy)
    queryPropertiesUseCase = DeviceQueryPropertiesUseCase(deviceFacadeProxy)
    speakerCurrentVolumeUseCase = SpeakerCurrentVolumeUseCase(deviceFacadeProxy)
    rebootUseCase = RebootUseCase(deviceFacadeProxy)
    batteryCurrentUseCase = DeviceBatteryCurrentUseCase(deviceFacadeProxy)
    sleepInstructionCurrentUseCase = SleepInstructionCurrentUseCase(deviceFacadeProxy)
    sleepInstructionUpdateUseCase = SleepInstructionUpdateUseCase(deviceFacadeProxy)
  }

  /**
   * At most one reboot countdown is tracked. It is cancelled before a new one starts, when
   * RebootSuccessAction arrives and in onCleared.
   */
  private var rebootJob: Job? = null

  /**
   * This field and the lateinit use cases below are assigned only in validateDeviceFacadeProxy.
   * Reading one earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var queryPropertiesUseCase: DeviceQueryPropertiesUseCase

  private lateinit var speakerCurrentVolumeUseCase: SpeakerCurrentVolumeUseCase

  private lateinit var batteryCurrentUseCase: DeviceBatteryCurrentUseCase

  private lateinit var rebootUseCase: RebootUseCase

  private lateinit var ledCurrentUseCase: LedCurrentUseCase

  private lateinit var ledUpdateUseCase: LedUpdateUseCase

  private lateinit var sleepInstructionCurrentUseCase: SleepInstructionCurrentUseCase

  private lateinit var sleepInstructionUpdateUseCase: SleepInstructionUpdateUseCase

  /**
   * QueryDataAction and any action not listed here are accepted and do nothing.
   */
  override fun handle(action: DeviceSettingsActions) {
    when (action) {
      is DeviceSettingsActions.QueryDataAction -> {
      }
      is DeviceSettingsActions.PropertiesQueryAction -> {
        queryProperties()
      }
      is DeviceSettingsActions.InfoQueryAction -> {
        queryInfo(action.deviceId)
      }
      is DeviceSettingsActions.BatteryQueryAction -> {
        queryBattery()
      }
      is DeviceSettingsActions.RebootAction -> {
        reboot()
      }
      is DeviceSettingsActions.UnbindAction -> {
        unbind(action.deviceId)
      }
      is DeviceSettingsActions.LedUpdateAction -> {
        ledUpdate(action)
      }
      is DeviceSettingsActions.RebootSuccessAction -> {
        // The countdown is stopped before success is reported, so it cannot later apply the
        // timed-out reducer or post RebootFailedEvent.
        rebootJob?.cancel()
        setState { rebootSuccessStateReducer }
        _viewEvents.post(DeviceSettingsEvents.RebootSuccessEvent)
      }
      is DeviceSettingsActions.QuitSharedAction -> {
        quitShare(action)
      }
      is DeviceSettingsActions.HideLoading -> {
        setState { hideLoadingStateReducer }
      }
      else -> {
      }
    }
  }

  /**
   * The start reducer runs before the sharing call. The result reducer runs inside the callback
   * whatever the outcome. Success posts the same UnbindSuccessEvent as a normal unbind, and
   * failure posts the returned message as a toast.
   */
  private fun quitShare(action: DeviceSettingsActions.QuitSharedAction) {
    setState { quitShareStartStateReducer }
    DeviceSharing.quit(action.deviceId) {
      setState { quitShareResultStateReducer }
      if (it.success) {
        _viewEvents.post(DeviceSettingsEvents.UnbindSuccessEvent)
      } else {
        _viewEvents.post(DeviceSettingsEvents.ToastMessageEvent(it.message))
      }
    }
  }

  /**
   * Only SuccessNone counts as success. Error also posts a toast. Any other result applies two
   * reducers in order, the other reducer and then the done reducer.
   */
  private fun ledUpdate(action: DeviceSettingsActions.LedUpdateAction) {
    viewModelScope.launch {
      setState { ledUpdateStartStateReducer }
      ledUpdateUseCase.invoke(action.on).also {
        when (it) {
          is LatteResult.SuccessNone -> {
            setState { ledUpdateSuccessStateReducer(action) }
          }
          is LatteResult.Error -> {
            setState { ledUpdateErrorStateReducer(action) }
            _viewEvents.post(DeviceSettingsEvents.ToastMessageEvent(it.message))
          }
          else -> {
            setState { ledUpdateOtherStateReducer(action) }
            setState { ledUpdateDoneStateReducer }
          }
        }
      }
    }
  }

  /**
   * Only SuccessNone starts the timeout countdown. Success is ignored and Error only posts a
   * toast. The done reducer at the end runs for every result, after the accepted reducer in the
   * SuccessNone case.
   */
  private fun reboot() {
    viewModelScope.launch {
      setState { rebootingStateReducer }
      rebootUseCase.invoke().also {
        when (it) {
          is LatteResult.Success -> {
          }
          is LatteResult.SuccessNone -> {
            startRebootTimeDown()
            setState { rebootAcceptedStateReducer }
          }
          is LatteResult.Error -> {
            _viewEvents.post(DeviceSettingsEvents.ToastMessageEvent(it.message))
          }
          else -> {
          }
        }
      }
      setState { rebootDoneStateReducer }
    }
  }

  private fun startRebootTimeDown() {
    rebootJob?.cancel()
    // The countdown starts at REBOOT_TIME_OUT - 1000 = 179000 ms with 1000 ms steps. Integer
    // division turns a tick value of 179000 into 179, and any value below 1000 into 0, which ends
    // the wait as a failure.
    rebootJob = countdown(REBOOT_TIME_OUT - 1000, 1000L) {
      val time = it.div(1000).toInt()
      if (time == 0) {
        setState { rebootTimedOutStateReducer }
        _viewEvents.post(DeviceSettingsEvents.RebootFailedEvent)
      } else {
        setState { rebootCountdownStateReducer(time) }
      }
    }
  }

  /**
   * Runs on the IO dispatcher and reads each value in turn before applying a single result
   * reducer. Fallbacks are -1 for the speaker volume and 0 for the camera battery. When the
   * ability is missing or the read fails, the status light falls back to false and the motion
   * track status to null.
   */
  fun queryAllData(properties: BasicInstruction.DeviceProperties, isLowerBattery: Boolean = false) {
    viewModelScope.launch(IO) {
      setState { queryAllDataStartStateReducer }
      val speakerPercent = if (isAbilitiesSupport(properties, AbiProperties.SPEAKER)) {
        speakerCurrentVolumeUseCase.invoke().let {
          if (it is LatteResult.Success) {
            it.data
          } else {
            -1
          }
        }
      } else {
        -1
      }
      var camBattery = 0
      if (isAbilitiesSupport(properties, AbiProperties.BATTERY_CAM)) {
        val cameraBattery = batteryCurrentUseCase.invoke()
        if (cameraBattery is LatteResult.Success) {
          camBattery = cameraBattery.data.level
        }
      }

      // A missing delegate and a non-success result both give false.
      val status =
        deviceFacadeDelegate?.currentStatusLight()
          ?.let { if (it is LatteResult.Success) it.data else false } ?: false
      var motionTrackStatus: MotionTrackInstruction.Status? = null
      if (isSupportHumanBody(properties)) {
        // humanBodyStatusRequest resumes the continuation it is given, with an Error result when
        // no device facade is available.
        motionTrackStatus = tgRequest(humanBodyStatusRequest)
          .let { if (it is LatteResult.Success) it.data else null }
      }
      // The sleep duration is fixed at 0 here, so both the log line and the reducer receive 0.
      val sleepDuration = 0

      LogUtils.e(
        "低功耗设备的休眠唤醒时长", sleepDuration
      )
      setState {
        queryAllDataResultStateReducer(
          speakerPercent, camBattery, motionTrackStatus, status, sleepDuration
        )
      }
    }
  }

  /**
   * On Error the toast shows the exception's message. It is empty when there is no exception or it
   * has no message.
   */
  fun queryProperties() {
    viewModelScope.launch {
      setState { queryPropertiesStartStateReducer }
      queryPropertiesUseCase().let {
        when (it) {
          is LatteResult.Success -> {
            setState { queryPropertiesSuccessStateReducer(it) }
          }
          is LatteResult.Error -> {
            setState { queryPropertiesErrorStateReducer(it) }
            _viewEvents.post(DeviceSettingsEvents.ToastMessageEvent(it.exception?.message ?: ""))
          }
          else -> {
          }
        }
      }
    }
  }

  /**
   * Unlike the other handlers, the start reducer is applied before launching. Errors change state
   * only and post no toast.
   */
  fun queryInfo(deviceId: String) {
    setState { queryInfoStartStateReducer }
    viewModelScope.launch {
      queryInfoUseCase(deviceId).also {
        when (it) {
          is LatteResult.Success -> {
            setState { queryInfoSuccessStateReducer(it) }
          }
          is LatteResult.Error -> {
            setState { queryInfoErrorStateReducer(it) }
          }
          else -> {
          }
        }
      }
    }
  }

  private fun queryBattery() {
    viewModelScope.launch {
      // The result is read through the battery use case. Only a Success result changes state;
      // every other result is ignored.
      batteryCurrentUseCase.invoke().also {
        when (it) {
          is LatteResult.Success -> {
            // Only the battery level is passed on, rewrapped in a new Success, so the reducer
            // never sees the rest of the battery data.
            setState { queryBatterySuccessStateReducer(LatteResult.Success(it.data.level)) }
          }
          else -> {
          }
        }
      }
    }
  }

  private fun unbind(deviceId: String) {
    viewModelScope.launch {
      // in LAN mode the device only exists locally, so removing it from the database is enough
      if (deviceFacadeDelegate?.isLanMode() == true) {
        daoWrapper.deviceDao.deleteDeviceById(deviceId)
        _viewEvents.post(DeviceSettingsEvents.UnbindSuccessEvent)
        // The LAN path returns before the start reducer and the remote unbind, so state is left
        // unchanged.
        return@launch
      }
      setState { unbindStartStateReducer }
      // SuccessNone is success. Error also posts a toast. Any other result only applies the other
      // reducer.
      unbindUseCase(deviceId).also {
        when (it) {
          is LatteResult.SuccessNone -> {
            setState { unbindSuccessStateReducer }
            _viewEvents.post(DeviceSettingsEvents.UnbindSuccessEvent)
          }
          is LatteResult.Error -> {
            setState { unbindErrorStateReducer }
            _viewEvents.post(DeviceSettingsEvents.ToastMessageEvent(it.message))
          }
          else -> {
            setState { unbindOtherStateReducer }
          }
        }
      }
    }
  }

  /**
   * The flow is cold: each collection makes one online query on IO and emits one value. A null
   * isOnline becomes false, and an exception upstream is logged by the catch step and emitted as
   * false.
   */
  fun queryOnLineState(deviceId: String): Flow<Boolean> {
    return flow {
      val isOnline = when (val result = deviceOnlineStatusUseCase.invoke(deviceId)) {
        is LatteResult.Success -> result.data.isOnline ?: false
        else -> false
      }
      emit(isOnline)
    }
      .catch { cause -> onlineStateErrorHandler(cause) }
      .flowOn(IO)
  }

  fun updateSleepAwakeTime(time: Int) {
    viewModelScope.launch {
      setState { updateSleepAwakeTimeStateReducer }
    }
  }

  /**
   * The update sends the negation of isChecked. When the delegate is not connected, a toast is
   * posted and a connection is started. The requested change is not sent in that call.
   */
  fun updateMotionTrackInstruction(isChecked: Boolean) {
    viewModelScope.launch {
      if (deviceFacadeDelegate?.isConnected() == true) {
        // The delegate is read again after the connected check, and the non-null assertion relies
        // on it not becoming null in between.
        deviceFacadeDelegate!!.updateAutoTracking(!isChecked).collect(motionTrackResultCollector())
      } else {
        _viewEvents.post(
          DeviceSettingsEvents.ToastMessageEvent(
            context.getString(
              R.string.device_connecting
            ), -10
          )
        )
        deviceFacadeDelegate?.connect()
      }
    }
  }

  /**
   * Both queries are only sent from here; nothing in this method reads their results. No delegate
   * means nothing is sent.
   */
  fun queryAutoTrackingStatus() {
    viewModelScope.launch(IO) {
      deviceFacadeDelegate.let { facade ->
        facade?.queryAutoTracking()
        facade?.queryHumanBodyStatus()
      }
    }
  }

  /**
   * Sent on IO; skipped when there is no delegate.
   */
  fun queryCustomBodyStatus() {
    viewModelScope.launch(IO) {
      deviceFacadeDelegate?.queryCustomBody()
    }
  }

  /**
   * Reads the motion tracking status through the connected delegate; without one it ends with an
   * error result.
   */
  private val humanBodyStatusRequest: (CancellableContinuation<LatteResult<MotionTrackInstruction.Status>>) -> Unit =
    { continuation ->
      val facade = deviceFacadeDelegate?.deviceFacade
      if (facade == null) {
        continuation.resume(LatteResult.Error(-1, "device not connected"))
      } else {
        // The response is converted with asResult before resuming, so the caller gets a
        // LatteResult.
        facade.createMotionTrackInstruction().current { resp -> continuation.resume(resp.asResult()) }
      }
    }

  /**
   * A failed online query counts as offline.
   */
  private suspend fun FlowCollector<Boolean>.onlineStateErrorHandler(cause: Throwable) {
    LogUtils.e(cause)
    emit(false)
  }

  /**
   * Only a failed tracking update is reported, as a toast.
   */
  private fun motionTrackResultCollector(): FlowCollector<LatteResult<*>> = FlowCollector { result ->
    if (result is LatteResult.Error) {
      _viewEvents.post(DeviceSettingsEvents.ToastMessageEvent(result.message))
    }
  }

  /**
   * Stops the reboot countdown so it does not keep ticking once the view model is cleared.
   */
  override fun onCleared() {
    super.onCleared()
    rebootJob?.cancel()
  }

  /**
   * Assisted factory that Hilt implements to create the view model from a Mavericks initial state.
   */
  @AssistedFactory
  interface Factory : AssistedViewModelFactory<DeviceSettingsViewModel, DeviceSettingsState> {
    override fun create(state: DeviceSettingsState): DeviceSettingsViewModel
  }

  /**
   * The companion acts as the Mavericks factory by delegating to the Hilt-backed factory for this
   * class.
   */
  companion object :
    MavericksViewModelFactory<DeviceSettingsViewModel, DeviceSettingsState>
    by HiltMavericksViewModelFactory<DeviceSettingsViewModel, DeviceSettingsState>(DeviceSettingsViewModel::class.java) {

    /**
     * 180 seconds in milliseconds. The countdown starts one second below this value.
     */
    private const val REBOOT_TIME_OUT = 180 * 1000L
  }
}
