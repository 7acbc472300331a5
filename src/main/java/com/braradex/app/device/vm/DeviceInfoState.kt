package com.braradex.app.device.vm

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.braradex.app.device.domain.model.TimezoneInfo
import com.braradex.core.data.result.LatteException
import com.braradex.core.data.result.LatteResult
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.device.manage.version.FirmwareVersion
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.PowerFrequencyInstruction

/**
 * State of the device info screens: power frequency (hz as read from the device, newHz as last
 * chosen), rename progress, device properties and info, firmware version, time zones and the
 * device switch. Each reducer below returns the next state for one step of [DeviceInfoViewModel].
 */
data class DeviceInfoState(
    val loading: Boolean = false,
    val hz: PowerFrequencyInstruction.Hz? = null,
    val newHz: PowerFrequencyInstruction.Hz? = null,
    val hzAsync: Async<PowerFrequencyInstruction.Hz> = Uninitialized,
    val updateName: Async<Unit> = Uninitialized,
    val properties: Async<BasicInstruction.DeviceProperties> = Uninitialized,
    val deviceInfo: Async<DeviceInfoBasic> = Uninitialized,
    val firmwareVersion: Async<FirmwareVersion> = Uninitialized,
    val timezoneList: Async<List<TimezoneInfo>> = Uninitialized,
    val deviceSwitchOpen: Async<Boolean> = Uninitialized,
    val timezoneAsync: Async<Timezone> = Uninitialized,
) : MavericksState {

    /**
     * A time zone as shown on the more-settings screen: its name and the device's local time.
     */
    data class Timezone(
        val timezoneName: String,
        val timezoneInfo: TimezoneTime,
    )

    data class TimezoneTime(val deviceTime: String)

    // power frequency query
    fun hzQueryingReducer() = copy(loading = true, hzAsync = Loading(hzAsync()))

    fun hzErrorReducer() = copy(loading = false, hzAsync = Fail(LatteException(-1, "hz query failed")))

    fun hzSuccessReducer(result: LatteResult.Success<PowerFrequencyInstruction.Hz>) =
        copy(loading = false, hz = result.data, newHz = result.data, hzAsync = Success(result.data))

    fun hzUnknownReducer() = copy(loading = false)

    // power frequency update
    fun hzUpdatingReducer() = copy(loading = true)

    fun hzUpdateErrorReducer() = copy(loading = false, newHz = hz)

    fun hzUpdatedReducer(action: DeviceInfoActions.UpdateHzAction) =
        copy(loading = false, hz = action.hz, newHz = action.hz, hzAsync = Success(action.hz))

    fun hzUpdateUnknownReducer() = copy(loading = false)

    // rename
    fun updateNameLoadingReducer() = copy(loading = true, updateName = Loading())

    fun updateNameErrorReducer() = copy(loading = false, updateName = Fail(LatteException(-1, "rename failed")))

    fun updateNameUnknownReducer() = copy(loading = false, updateName = Uninitialized)

    // device properties
    fun propertiesQueryingReducer() = copy(properties = Loading(properties()))

    fun propertiesErrorReducer(result: LatteResult.Error) =
        copy(properties = Fail(result.exception ?: LatteException(result.code, result.message)))

    fun propertiesSuccessReducer(result: LatteResult.Success<BasicInstruction.DeviceProperties>) =
        copy(properties = Success(result.data))

    // firmware
    fun firmwareQueryingReducer() = copy(firmwareVersion = Loading(firmwareVersion()))

    fun firmwareVersionReducer(version: FirmwareVersion) = copy(firmwareVersion = Success(version))

    // device info
    fun queryInfoStartReducer() = copy(loading = true, deviceInfo = Loading(deviceInfo()))

    fun queryInfoErrorReducer(result: LatteResult.Error) =
        copy(loading = false, deviceInfo = Fail(result.exception ?: LatteException(result.code, result.message)))

    fun queryInfoSuccessReducer(result: LatteResult.Success<DeviceInfoBasic>) =
        copy(loading = false, deviceInfo = Success(result.data))

    // more settings
    fun moreSettingLoadingReducer() = copy(loading = true)

    fun moreSettingLoadedReducer() = copy(loading = false)

    // time zones
    fun timezoneQueryingReducer() = copy(timezoneList = Loading(timezoneList()))

    fun timezoneListReducer(list: List<TimezoneInfo>) = copy(timezoneList = Success(list))

    fun timezoneErrorReducer(e: Throwable) = copy(timezoneList = Fail(e))
}
