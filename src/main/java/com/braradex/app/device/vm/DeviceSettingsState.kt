package com.braradex.app.device.vm

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.braradex.core.data.result.LatteException
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.MotionTrackInstruction

/**
 * State of the device settings and reboot screens. The reducers below give the next state for
 * each step of [DeviceSettingsViewModel]; the ones without arguments are properties.
 *
 * - initLoading: the device has answered once, so actions such as reboot may be offered.
 * - rebootTimeCount: seconds since the device accepted a reboot, capped at 90 (the progress bar's
 *   maximum).
 */
data class DeviceSettingsState(
    val loading: Boolean = false,
    val initLoading: Boolean = false,
    val properties: Async<BasicInstruction.DeviceProperties> = Uninitialized,
    val info: Async<DeviceInfoBasic> = Uninitialized,
    val speakerVolume: Int? = null,
    val battery: Int = 0,
    val ledOn: Boolean = false,
    val statusLight: Boolean = false,
    val motionTrackStatus: MotionTrackInstruction.Status? = null,
    val sleepDuration: Int = 0,
    val rebooting: Boolean = false,
    val rebootTimeCount: Int = 0,
) : MavericksState {

    val hideLoadingStateReducer: DeviceSettingsState
        get() = copy(loading = false, initLoading = true)

    // share
    val quitShareStartStateReducer: DeviceSettingsState
        get() = copy(loading = true)

    val quitShareResultStateReducer: DeviceSettingsState
        get() = copy(loading = false)

    // status LED
    val ledUpdateStartStateReducer: DeviceSettingsState
        get() = copy(loading = true)

    fun ledUpdateSuccessStateReducer(action: DeviceSettingsActions.LedUpdateAction) =
        copy(loading = false, ledOn = action.on)

    /**
     * The switch goes back to the value before the failed update.
     */
    fun ledUpdateErrorStateReducer(action: DeviceSettingsActions.LedUpdateAction) =
        copy(loading = false, ledOn = !action.on)

    fun ledUpdateOtherStateReducer(action: DeviceSettingsActions.LedUpdateAction) =
        copy(ledOn = !action.on)

    val ledUpdateDoneStateReducer: DeviceSettingsState
        get() = copy(loading = false)

    // reboot
    val rebootingStateReducer: DeviceSettingsState
        get() = copy(loading = true)

    val rebootAcceptedStateReducer: DeviceSettingsState
        get() = copy(rebooting = true, rebootTimeCount = 0)

    val rebootDoneStateReducer: DeviceSettingsState
        get() = copy(loading = false)

    val rebootSuccessStateReducer: DeviceSettingsState
        get() = copy(rebooting = false, rebootTimeCount = REBOOT_PROGRESS_MAX)

    val rebootTimedOutStateReducer: DeviceSettingsState
        get() = copy(rebooting = false, rebootTimeCount = 0)

    /**
     * time is the seconds left of the reboot timeout (179 on the first tick).
     */
    fun rebootCountdownStateReducer(time: Int) =
        copy(rebooting = true, rebootTimeCount = (REBOOT_FIRST_TICK - time).coerceIn(0, REBOOT_PROGRESS_MAX))

    // all data
    val queryAllDataStartStateReducer: DeviceSettingsState
        get() = copy(loading = true)

    fun queryAllDataResultStateReducer(
        speakerPercent: Int,
        camBattery: Int,
        motionTrackStatus: MotionTrackInstruction.Status?,
        status: Boolean,
        sleepDuration: Int,
    ) = copy(
        loading = false,
        initLoading = true,
        speakerVolume = if (speakerPercent >= 0) speakerPercent else null,
        battery = camBattery,
        motionTrackStatus = motionTrackStatus,
        statusLight = status,
        ledOn = status,
        sleepDuration = sleepDuration,
    )

    // properties
    val queryPropertiesStartStateReducer: DeviceSettingsState
        get() = copy(loading = true, properties = Loading(properties()))

    fun queryPropertiesSuccessStateReducer(result: LatteResult.Success<BasicInstruction.DeviceProperties>) =
        copy(loading = false, initLoading = true, properties = Success(result.data))

    fun queryPropertiesErrorStateReducer(result: LatteResult.Error) =
        copy(loading = false, properties = Fail(result.exception ?: LatteException(result.code, result.message)))

    // info
    val queryInfoStartStateReducer: DeviceSettingsState
        get() = copy(info = Loading(info()))

    fun queryInfoSuccessStateReducer(result: LatteResult.Success<DeviceInfoBasic>) =
        copy(info = Success(result.data))

    fun queryInfoErrorStateReducer(result: LatteResult.Error) =
        copy(info = Fail(result.exception ?: LatteException(result.code, result.message)))

    fun queryBatterySuccessStateReducer(result: LatteResult.Success<Int>) =
        copy(battery = result.data)

    // unbind
    val unbindStartStateReducer: DeviceSettingsState
        get() = copy(loading = true)

    val unbindSuccessStateReducer: DeviceSettingsState
        get() = copy(loading = false)

    val unbindErrorStateReducer: DeviceSettingsState
        get() = copy(loading = false)

    val unbindOtherStateReducer: DeviceSettingsState
        get() = copy(loading = false)

    val updateSleepAwakeTimeStateReducer: DeviceSettingsState
        get() = copy(loading = false)

    private companion object {
        const val REBOOT_PROGRESS_MAX = 90
        const val REBOOT_FIRST_TICK = 179
    }
}
