/*
 * View model for a device information screen, built on Mavericks state with Hilt assisted
 * injection. Incoming actions go through handle inside withDeviceFacade. Power-frequency and
 * property use cases are built from the device proxy in validateDeviceFacadeProxy, so they must be
 * assigned before any action reaches them. Each request first sets a loading state, then maps the
 * LatteResult outcome to a reducer, and posts a toast event for some errors. Public methods also
 * expose the stored device row, firmware version, switch and timezone settings, and a timezone
 * list with local times that is searched and formatted for display.
 */
package com.braradex.app.device.vm

import android.content.Context
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.LanguageUtils
import com.braradex.app.device.domain.DeviceInfoQueryUseCase
import com.braradex.app.device.domain.DeviceQueryPropertiesUseCase
import com.braradex.app.device.domain.DeviceRenameUseCase
import com.braradex.app.device.domain.PowerFrequencyCurrentUseCase
import com.braradex.app.device.domain.PowerFrequencyUpdateUseCase
import com.braradex.app.device.domain.model.TimezoneInfo
import com.braradex.app.device.manager.DeviceFacadeProxy
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.utils.languageEx
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.brirolin.core.device.manage.version.DeviceFirmware
import com.brirolin.core.device.manage.version.FirmwareVersion
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Mavericks supplies initialState through the assisted factory below, and Hilt injects the other
 * constructor arguments.
 */
class DeviceInfoViewModel @AssistedInject constructor(
    @Assisted initialState: DeviceInfoState,
    val deviceFacadeManager: DeviceGlobalManager,
    private val queryInfoUseCase: DeviceInfoQueryUseCase,
    internal val renameUseCase: DeviceRenameUseCase,
    @Dispatcher(latterDispatchers = LatteDispatchers.IO)val io: CoroutineDispatcher,
    private val context: Context,
    val daoWrapper: DaoWrapper,
) : BaseDeviceViewModel<DeviceInfoState, DeviceInfoActions, DeviceInfoEvents>(
    initialState = initialState
) {
    /**
     * These three are assigned only in validateDeviceFacadeProxy; reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var queryPropertiesUseCase: DeviceQueryPropertiesUseCase
    private lateinit var powerFrequencyCurrentUseCase: PowerFrequencyCurrentUseCase
    private lateinit var powerFrequencyUpdateUseCase: PowerFrequencyUpdateUseCase

    /**
     * Built on first access and kept for the life of the view model. queryTimezoneList writes time
     * and date into these same entries, so later readers see the values from the most recent
     * query.
     */
    private val timezoneInfoList: List<TimezoneInfo> by lazy { buildTimezoneInfoList() }

    /**
     * Each call builds a new StateFlow that starts as Loading. Null rows are dropped, so a missing
     * device keeps the last emitted value. WhileSubscribed(5000L) keeps the database query alive
     * for five seconds after the last collector leaves.
     */
    fun getDevice(deviceId: String): StateFlow<LatteResult<DeviceEntity>> {
        return daoWrapper.getDeviceDao()
            .getDeviceFlow(deviceId)
            .filterNot { it == null }
            .map { LatteResult.Success(it!!) }
            .stateIn(
                viewModelScope,
                SharingStarted.WhileSubscribed(5000L),
                LatteResult.Loading
            )
    }

    /**
     * Each call replaces all three use cases with new ones bound to the given proxy. This lets a
     * later proxy swap take effect on the next action.
     */
    override fun validateDeviceFacadeProxy(deviceFacadeProxy: DeviceFacadeProxy) {
        powerFrequencyCurrentUseCase =
            PowerFrequencyCurrentUseCase(deviceFacadeProxy)
        powerFrequencyUpdateUseCase =
            PowerFrequencyUpdateUseCase(deviceFacadeProxy)
        queryPropertiesUseCase =
            DeviceQueryPropertiesUseCase(deviceFacadeProxy)
    }

    override fun createDaoWrapper(): DaoWrapper {
        return daoWrapper
    }

    /**
     * Actions not listed in the when are silently ignored.
     */
    override fun handle(action: DeviceInfoActions) {
        withDeviceFacade {
            when (action) {
                is DeviceInfoActions.QueryHzAction -> queryHz(action)
                is DeviceInfoActions.UpdateHzAction -> updateHz(action)
                is DeviceInfoActions.UpdateNameAction -> updateName(action)
                else -> {}
            }
        }
    }

    /**
     * The Error branch is the only one that posts a toast. Whatever the outcome, properties are
     * then refreshed.
     */
    private fun queryHz(action: DeviceInfoActions.QueryHzAction) {
        viewModelScope.launch {
            setState { hzQueryingReducer() }
            val result = powerFrequencyCurrentUseCase()
            when (result) {
                is LatteResult.Error -> {
                    setState {
                        hzErrorReducer()
                    }
                    _viewEvents.post(DeviceInfoEvents.ToastMessageEvent(result.message))
                }

                is LatteResult.Success -> {
                    setState {
                        hzSuccessReducer(result)
                    }
                }

                else -> {
                    setState {
                        hzUnknownReducer()
                    }
                }
            }
            // This runs after any of the three branches and starts its own coroutine, so the
            // property query does not delay this one finishing.
            queryProperties()
        }
    }

    /**
     * Only SuccessNone counts as a completed update. A Success carrying data falls into the
     * unknown branch.
     */
    private fun updateHz(action: DeviceInfoActions.UpdateHzAction) {
        viewModelScope.launch {
            setState { hzUpdatingReducer() }
            val result = powerFrequencyUpdateUseCase(action.hz)
            when (result) {
                is LatteResult.Error -> {
                    setState {
                        hzUpdateErrorReducer()
                    }
                    _viewEvents.post(DeviceInfoEvents.ToastMessageEvent(result.message))
                }

                is LatteResult.SuccessNone -> {
                    setState {
                        hzUpdatedReducer(action)
                    }
                }

                else -> {
                    setState {
                        hzUpdateUnknownReducer()
                    }
                }
            }
        }
    }

    /**
     * In LAN mode the name is written only to the local database, with no loading state. Otherwise
     * the remote rename must return SuccessNone before the local row changes, so a failed rename
     * leaves the stored name as it was.
     */
    private fun updateName(action: DeviceInfoActions.UpdateNameAction) {
        viewModelScope.launch {
            if (action.isLanMode) {
                daoWrapper.getDeviceDao().updateName(action.deviceId, action.name)
                _viewEvents.post(DeviceInfoEvents.UpdateNameSuccess)
            } else {
                setState {
                    updateNameLoadingReducer()
                }
                val result = renameUseCase(action.deviceId, action.name)
                when (result) {
                    is LatteResult.Error -> {
                        setState {
                            updateNameErrorReducer()
                        }
                        _viewEvents.post(DeviceInfoEvents.ToastMessageEvent(result.message))
                    }

                    is LatteResult.SuccessNone -> {
                        // Updating the local row also pushes the new name to collectors of
                        // getDevice.
                        daoWrapper.getDeviceDao().updateName(action.deviceId, action.name)
                        _viewEvents.post(DeviceInfoEvents.UpdateNameSuccess)
                    }

                    else -> {
                        setState {
                            updateNameUnknownReducer()
                        }
                    }
                }
            }
        }
    }

    /**
     * Errors update state without a toast. Any other result leaves the querying state in place.
     */
    private fun queryProperties() {
        viewModelScope.launch {
            setState { propertiesQueryingReducer() }
            val result = queryPropertiesUseCase()
            when (result) {
                is LatteResult.Error -> {
                    setState { propertiesErrorReducer(result) }
                }

                is LatteResult.Success -> {
                    setState {
                        propertiesSuccessReducer(result)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * The callback-based firmware query is bridged into the coroutine: the callback resumes the
     * continuation with resp converted by asResult. Only a Success with non-null data updates
     * state. Any other result leaves the querying state set.
     */
    fun queryFirmwareVersion(deviceId: String) {
        viewModelScope.launch(io) {
            setState {
                firmwareQueryingReducer()
            }
            val result = tgRequest { continuation: CancellableContinuation<LatteResult<FirmwareVersion>> ->
                DeviceFirmware.queryVersion(deviceId) { resp ->
                    continuation.resume(resp.asResult())
                }
            }
            (result as? LatteResult.Success)?.data?.let {
                setState {
                    firmwareVersionReducer(it)
                }
            }
        }
    }

    /**
     * The start reducer is applied before the coroutine launches. Results other than Error or
     * Success keep that start state.
     */
    fun queryInfo(deviceId: String) {
        setState { queryInfoStartReducer() }
        viewModelScope.launch {
            val result = queryInfoUseCase(deviceId)
            when (result) {
                is LatteResult.Error -> {
                    setState { queryInfoErrorReducer(result) }
                }

                is LatteResult.Success -> {
                    setState { queryInfoSuccessReducer(result) }
                }

                else -> {}
            }
        }
    }

    /**
     * The switch query and then the timezone query run one after the other on io. If
     * deviceFacadeDelegate is null, both are skipped but the loaded state is still set.
     */
    fun queryMoreSetting(deviceId: String) {
        viewModelScope.launch(io) {
            setState { moreSettingLoadingReducer() }
            deviceFacadeDelegate?.queryDeviceSwitch()
            deviceFacadeDelegate?.queryTimeZone()
            setState { moreSettingLoadedReducer() }
        }
    }

    /**
     * Reads the device's properties again through the delegate, which stores them locally.
     */
    fun queryDeviceAttr() {
        viewModelScope.launch(io) {
            deviceFacadeDelegate?.queryAttribute(false)
        }
    }

    /**
     * Returns null when no delegate is present. The update happens only as the caller collects the
     * returned flow.
     */
    fun updateDeviceSwitch(isChecked: Boolean): Flow<LatteResult<Boolean>>? =
        deviceFacadeDelegate?.updateDeviceSwitch(isChecked)


    /**
     * Matches the whole stored timeZone string exactly. For a "zh" app language the result is
     * country(city) in local names, otherwise English names, e.g. countryEn "Japan" and cityEn
     * "Tokyo" give "Japan(Tokyo)". An empty input, no match or any exception gives "".
     */
    fun findCityByTimezone(timezone: String): String {
        if (timezone.isEmpty()) {
            return ""
        }
        return try {
            timezoneInfoList.find { it.timeZone == timezone }?.let {
                val language = LanguageUtils.getAppContextLanguage()
                if (languageEx(language) == "zh") {
                    "${it.country}(${it.city})"
                } else {
                    "${it.countryEn}(${it.cityEn})"
                }
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * A null or empty filterWord keeps every entry. English names are compared case-insensitively
     * and local names case-sensitively, so "tok" matches cityEn "Tokyo".
     */
    fun queryTimezoneList(filterWord: String? = null) {
        viewModelScope.launch(io) {
            try {
                setState { timezoneQueryingReducer() }
                val list = timezoneInfoList.filter {
                    if (filterWord.isNullOrEmpty()) {
                        true
                    } else {
                        it.countryEn.lowercase().contains(filterWord.lowercase())
                                || it.cityEn.lowercase().contains(filterWord.lowercase())
                                || it.country.contains(filterWord)
                                || it.city.contains(filterWord)
                    }
                }.map {
                    // The stored timeZone is treated as comma-separated, with the zone ID first.
                    // Entries with only one part keep their previous time and date.
                    val split = it.timeZone.split(",")
                    if (split.size > 1) {
                        // The formatted "yyyy-MM-dd HH:mm:ss" text splits at its single space,
                        // giving date at index 0 and time at index 1.
                        val date = getZoneTimeString(split[0]).split(" ")
                        if (date.size > 1) {
                            it.time = date[1]
                            it.date = date[0]
                        }
                    }
                    it
                }
                setState { timezoneListReducer(list) }
            } catch (e: Exception) {
                setState { timezoneErrorReducer(e) }
            }
        }
    }

    /**
     * TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a bad ID yields
     * GMT time rather than an error. A new SimpleDateFormat is created per call because instances
     * are not thread-safe.
     */
    private fun getZoneTimeString(timeZone: String): String {
        val now = System.currentTimeMillis();
        val nowTimeZone = TimeZone.getTimeZone(timeZone)
        //当前时刻，按目标时区格式化（含夏令时）
        val sysDate = Date(now)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        sdf.timeZone = nowTimeZone
        return sdf.format(sysDate)
    }

    /**
     * Lets Mavericks create this view model through Hilt, using the Factory below.
     */
    companion object : MavericksViewModelFactory<DeviceInfoViewModel, DeviceInfoState>
    by HiltMavericksViewModelFactory(DeviceInfoViewModel::class.java)

    @AssistedFactory
    interface Factory : AssistedViewModelFactory<DeviceInfoViewModel, DeviceInfoState> {
        override fun create(state: DeviceInfoState): DeviceInfoViewModel
    }
}
