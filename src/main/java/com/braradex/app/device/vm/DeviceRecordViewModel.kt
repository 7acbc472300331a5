/*
 * Manages a device's recording settings and awake time as a Mavericks view model, created by Hilt
 * with its initial state supplied by assisted injection. Actions arrive through handle, and each
 * one starts its own coroutine. Queries go straight to deviceFacadeDelegate. Updates call a use
 * case and move the state from a start value to either a success or a failure value, posting a
 * toast event when the call fails. All four use cases are built from the proxy passed to
 * validateDeviceFacadeProxy, so that call must come before any update action. The delegate is
 * disconnected when the view model is cleared.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.domain.RecordingConfigureCurrentUseCase
import com.braradex.app.device.domain.RecordingConfigureUpdateUseCase
import com.braradex.app.device.domain.SleepInstructionCurrentUseCase
import com.braradex.app.device.domain.SleepInstructionUpdateUseCase
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.universal.instructions.RecordingInstruction.Mode
import com.brirolin.core.universal.instructions.RecordingInstruction.Quality
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

class DeviceRecordViewModel @AssistedInject constructor(
    @Assisted initialState: DeviceRecordState,
    val daoWrapper: DaoWrapper
) : BaseDeviceViewModel<DeviceRecordState, DeviceRecordActions, DeviceRecordEvents>(initialState) {
    /**
     * Hilt generates this factory, and create receives the initial state that Mavericks supplies.
     */
    @AssistedFactory
    interface Factory : AssistedViewModelFactory<DeviceRecordViewModel, DeviceRecordState> {
        override fun create(state: DeviceRecordState): DeviceRecordViewModel
    }

    /**
     * Lets Mavericks obtain this view model through Hilt by looking up its class.
     */
    companion object :
        MavericksViewModelFactory<DeviceRecordViewModel, DeviceRecordState> by HiltMavericksViewModelFactory(
            DeviceRecordViewModel::class.java
        )

    /**
     * These four fields are set only in validateDeviceFacadeProxy, and reading one before that
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var recordingConfigureCurrentUseCase: RecordingConfigureCurrentUseCase

    private lateinit var recordingConfigureUpdateUseCase: RecordingConfigureUpdateUseCase

    private lateinit var sleepInstructionCurrentUseCase: SleepInstructionCurrentUseCase

    private lateinit var sleepInstructionUpdateUseCase: SleepInstructionUpdateUseCase

    /**
     * Hands the injected DaoWrapper to the base class.
     */
    override fun createDaoWrapper(): DaoWrapper = daoWrapper

    /**
     * Each call replaces all four use cases, so later updates always use the most recently given
     * proxy.
     */
    override fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
        recordingConfigureCurrentUseCase = RecordingConfigureCurrentUseCase(
            deviceFacadeProxy = deviceFacadeProxy
        )
        recordingConfigureUpdateUseCase = RecordingConfigureUpdateUseCase(
            deviceFacadeProxy = deviceFacadeProxy
        )
        sleepInstructionCurrentUseCase = SleepInstructionCurrentUseCase(
            deviceFacadeProxy = deviceFacadeProxy
        )
        sleepInstructionUpdateUseCase = SleepInstructionUpdateUseCase(
            deviceFacadeProxy = deviceFacadeProxy
        )
    }

    /**
     * Every action launches a separate coroutine, so two quick updates can overlap and set their
     * results in whichever order they finish.
     */
    override fun handle(action: DeviceRecordActions) {
        when (action) {
            is DeviceRecordActions.QueryAction -> query()
            is DeviceRecordActions.QueryBatteryStrategyAction -> queryBatteryStrategy()
            is DeviceRecordActions.UpdateQualityAction -> updateRecordConfigure(action)
            is DeviceRecordActions.UpdateAwakeTime -> updateAwakeTime(action)
        }
    }

    /**
     * When deviceFacadeDelegate is null, nothing is queried and the state stays unchanged.
     */
    private fun query() = viewModelScope.launch {
        deviceFacadeDelegate?.queryRecordingConfig()
    }

    private fun queryBatteryStrategy() = viewModelScope.launch {
        deviceFacadeDelegate?.queryBatteryStrategy()
    }

    private fun updateRecordConfigure(action: DeviceRecordActions.UpdateQualityAction) =
        viewModelScope.launch {
            // The start state is set before the device call suspends, so the UI can show progress
            // while it waits.
            setState { updateRecordConfigureStart }

            // Without a mode in the action, the current state's mode is kept (AUTO if none)
            val newMode = action.mode ?: (awaitState().mode ?: Mode.AUTO)

            LogUtils.e("updateRecordConfigure >> $newMode, quality = ${action.quality}")

            // Only SuccessNone and Error change the state, and any other result leaves the start
            // state in place.
            when (val result = recordingConfigureUpdateUseCase(newMode, action.quality)) {
                is LatteResult.SuccessNone -> {
                    setState { updateRecordConfigureSuccess(action) }
                }
                is LatteResult.Error -> {
                    // The toast event is posted before the failure state is set.
                    _viewEvents.post(DeviceRecordEvents.ToastMessageEvent(result.exception?.message
                        ?: ""))
                    setState { updateRecordConfigureFailure }
                }
                else -> {}
            }
        }

    private fun updateAwakeTime(action: DeviceRecordActions.UpdateAwakeTime) =
        viewModelScope.launch {
            setState { updateAwakeTimeStart }
            // Follows the same start, then success or failure flow as updateRecordConfigure,
            // passing the requested time to the device.
            when (val result = sleepInstructionUpdateUseCase(action.time)) {
                is LatteResult.SuccessNone -> {
                    setState { updateAwakeTimeSuccess(action) }
                }
                is LatteResult.Error -> {
                    _viewEvents.post(DeviceRecordEvents.ToastMessageEvent(result.exception?.message
                        ?: ""))
                    setState { updateAwakeTimeFailure }
                }
                else -> {}
            }
        }

    fun updateRecordConfig(mode: Mode, quality: Quality) {
        viewModelScope.launch {

        }
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after super.onCleared(), and is skipped when there is no delegate.
        deviceFacadeDelegate?.disconnect()
    }
}
