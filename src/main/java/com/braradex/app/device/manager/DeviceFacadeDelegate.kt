package com.braradex.app.device.manager

import android.content.Context
import androidx.core.util.Consumer
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.domain.PresetInstructionCache
import com.braradex.app.device.domain.model.CustomBodyProfile
import com.braradex.app.device.utils.convertEntity
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.database.model.DeviceAttributeEntity
import com.braradex.core.data.database.model.DeviceAttributeValueEntity
import com.braradex.core.data.database.model.isSupportLowBattery
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.ConnectionMode
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.core.device.manage.DeviceInfoQuery
import com.brirolin.core.device.manage.DeviceTimezone
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.BatteryLevelInstruction
import com.brirolin.core.universal.instructions.BatteryStrategyInstruction
import com.brirolin.core.universal.instructions.IpConfigInstruction
import com.brirolin.core.universal.instructions.LightsInstruction
import com.brirolin.core.universal.instructions.MicrophoneInstruction
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import com.brirolin.core.universal.instructions.MotionTrackInstruction
import com.brirolin.core.universal.instructions.NightVisionInstruction
import com.brirolin.core.universal.instructions.PIRInstruction
import com.brirolin.core.universal.instructions.PictureInstruction
import com.brirolin.core.universal.instructions.PresetInstruction
import com.brirolin.core.universal.instructions.RecordingInstruction
import com.brirolin.core.universal.instructions.SignalLevelInstruction
import com.brirolin.core.universal.instructions.StorageInstruction
import com.brirolin.core.universal.instructions.WatchPointInstruction
import com.brirolin.core.universal.instructions.WiFiInstruction
import com.brirolin.core.value.added.service.Services
import com.brirolin.core.value.added.service.ValueAddedService
import com.tg.appcommon.android.Packet
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The app's per-device wrapper of the SDK's [DeviceFacade]: connects, follows the connection
 * status, and runs the camera instructions the device screens need. What a query reads is also
 * written to the local database (device attributes and the attribute-value map), which the
 * screens observe; `update*Flow`-style members emit one [LatteResult] and store the new value on
 * success.
 *
 * Start-up: the stored attributes are read (handed to [onInitDeviceAttributeCallback] when
 * present), the connect-status listener is attached, then [onInitObserve] runs (and, with
 * [autoConnect], the device is connected).
 */
class DeviceFacadeDelegate(
    val context: Context,
    val deviceId: String,
    val daoWrapper: DaoWrapper,
    private val autoConnect: Boolean = false,
    private val onInitDeviceAttributeCallback: ((DeviceAttributeEntity) -> Unit)? = null,
) {

    @get:JvmName("deviceFacade")
    val deviceFacade: DeviceFacade = DeviceFacade(deviceId.replace("AICAM_", ""))

    /** Properties last read from the camera, null until [queryAttribute] succeeded. */
    var deviceProperties: BasicInstruction.DeviceProperties? = null

    /** Attributes of the device as stored locally (from the database or the last query). */
    var deviceAttribute: DeviceAttributeEntity? = null
        private set

    /**
     * Called on the main thread for every connect status; returning false lets the delegate do its
     * own handling as well (reading the device properties after the first successful connect).
     */
    @set:JvmName("assignObserveConnectStatus")
    var observeConnectStatus: ((ConnectStatus) -> Boolean)? = null

    /** Called on the main thread once the delegate is set up (or at once when it already is). */
    @set:JvmName("assignOnInitObserve")
    var onInitObserve: (() -> Unit)? = null
        set(value) {
            field = value
            if (initialized) value?.let { scope.launch(Dispatchers.Main) { it() } }
        }

    @Volatile
    private var initialized = false

    private var attributeDelivered = false

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val statusObserver = Consumer<ConnectStatus> { status ->
        scope.launch(Dispatchers.Main) { onConnectStatus(status) }
    }

    init {
        scope.launch {
            daoWrapper.deviceAttributeDao.getAttribute(deviceId)?.let { deliverAttribute(it) }
            withContext(Dispatchers.Main) {
                deviceFacade.observeConnectStatus(statusObserver)
                initialized = true
                onInitObserve?.invoke()
                if (autoConnect) connect()
            }
            // A connect that succeeded before the listener was attached (the camera already held
            // open by another screen) is not reported to it, so the properties are read here.
            if (deviceFacade.connected() && deviceProperties == null) queryAttribute(false)
        }
    }

    fun getDeviceFacade(): DeviceFacade = deviceFacade

    fun setObserveConnectStatus(onResult: (ConnectStatus) -> Boolean) {
        observeConnectStatus = onResult
    }

    fun setOnInitObserve(block: () -> Unit) {
        onInitObserve = block
    }

    private fun onConnectStatus(status: ConnectStatus) {
        val handled = observeConnectStatus?.invoke(status) ?: false
        if (!handled && status.status == Status.SUCCESS && deviceProperties == null) {
            scope.launch { queryAttribute(false) }
        }
    }

    private suspend fun deliverAttribute(attribute: DeviceAttributeEntity) {
        deviceAttribute = attribute
        val callback = onInitDeviceAttributeCallback ?: return
        if (attributeDelivered) return
        attributeDelivered = true
        withContext(Dispatchers.Main) { callback(attribute) }
    }

    // <editor-fold desc="connection">

    fun connect() {
        if (!deviceFacade.connected()) deviceFacade.connect()
    }

    fun disconnect() {
        deviceFacade.unObserveConnectStatus(statusObserver)
        deviceFacade.disconnect()
        // Listening again lets a later connect() of the same delegate report its status.
        deviceFacade.observeConnectStatus(statusObserver)
    }

    fun isConnected(): Boolean = deviceFacade.connected()

    fun isLanMode(): Boolean = deviceFacade.mode != ConnectionMode.INTERNET

    fun isSupportLowBattery(): Boolean = deviceAttribute.isSupportLowBattery()

    /** Keeps a battery camera awake while it is watched. */
    fun keepAwake() {
        deviceFacade.createAwakeInstruction().keepAwake { LogUtils.d("keepAwake [$deviceId] $it") }
    }

    /** Lets a battery camera go back to sleep. */
    fun leaveAwake() {
        deviceFacade.createAwakeInstruction().leaveAwake { LogUtils.d("leaveAwake [$deviceId] $it") }
    }

    // </editor-fold>

    // <editor-fold desc="local storage">

    /**
     * Merges [values] into the stored attribute-value map of the device; null values remove the
     * key.
     */
    suspend fun updateAttrValueLocal(values: Map<String, Any?>) {
        if (values.isEmpty()) return
        attrValueLock.withLock {
            val dao = daoWrapper.deviceAttrValueDao
            val data = dao.getAttrValue(deviceId)?.data?.toMutableMap() ?: mutableMapOf()
            values.forEach { (key, value) -> if (value == null) data.remove(key) else data[key] = value }
            dao.insertAttrValue(DeviceAttributeValueEntity(deviceId, data))
        }
    }

    private suspend fun store(vararg values: Pair<String, Any?>) = updateAttrValueLocal(mapOf(*values))

    // </editor-fold>

    // <editor-fold desc="queries">

    /**
     * Reads the device properties and stores them as the device's attributes. [isShowLoading] is
     * kept for the callers; the delegate itself shows nothing.
     */
    suspend fun queryAttribute(isShowLoading: Boolean = true): LatteResult<BasicInstruction.DeviceProperties> {
        LogUtils.d("queryAttribute [$deviceId] showLoading=$isShowLoading")
        val result = request<BasicInstruction.DeviceProperties> { deviceFacade.createBasicInstruction().queryProperties(it) }
        if (result is LatteResult.Success) {
            deviceProperties = result.data
            val entity = result.data.convertEntity(deviceId)
            daoWrapper.deviceAttributeDao.insertAttribute(entity)
            deliverAttribute(entity)
        }
        return result
    }

    /**
     * Whether the device is switched on; tried [retry] more times on failure. Stored locally and
     * in the device row.
     */
    suspend fun queryDeviceSwitch(retry: Int = 0): LatteResult<Boolean> {
        var result = request<Boolean> { deviceFacade.createBasicInstruction().queryDeviceSwitch(it) }
        var left = retry
        while (result !is LatteResult.Success && left-- > 0) {
            delay(RETRY_DELAY_MS)
            result = request { deviceFacade.createBasicInstruction().queryDeviceSwitch(it) }
        }
        if (result is LatteResult.Success) {
            store(DEVICE_SWITCH to result.data)
            daoWrapper.deviceDao.updateOpenState(deviceId, result.data)
        }
        return result
    }

    suspend fun queryTimeZone(): LatteResult<DeviceTimezone> {
        val result = suspendCancellableCoroutine<LatteResult<DeviceTimezone>> { cont ->
            DeviceInfoQuery.requireTimezone(deviceId) { cont.resumeOnce(it.asResult()) }
        }
        if (result is LatteResult.Success) store(DeviceAttributeValueEntity.DEVICE_TIME_ZONE to result.data.tz)
        return result
    }

    suspend fun queryAutoTracking(): LatteResult<MotionTrackInstruction.Status> {
        val result = request<MotionTrackInstruction.Status> { deviceFacade.createMotionTrackInstruction().current(it) }
        if (result is LatteResult.Success) {
            store(DeviceAttributeValueEntity.AUTO_TRACKING to (result.data == MotionTrackInstruction.Status.ON))
        }
        return result
    }

    suspend fun queryHumanBodyStatus(): LatteResult<Boolean> {
        val result = request<Boolean> { deviceFacade.createEventDetectInstruction().current(EVENT_HUMAN_BODY, it) }
        if (result is LatteResult.Success) store(DeviceAttributeValueEntity.BODY_DET_FLAG to result.data)
        return result
    }

    suspend fun querySoundAlarmState(): LatteResult<Boolean> {
        val result = request<Boolean> { deviceFacade.createEventDetectInstruction().current(EVENT_SOUND, it) }
        if (result is LatteResult.Success) store(DeviceAttributeValueEntity.SOUND_ALARM_VALUE to result.data)
        return result
    }

    suspend fun queryAlarmBuzzerStatus(): LatteResult<Boolean> {
        val result = request<Boolean> { deviceFacade.createAlarmInstruction().currentBuzzerStatus(it) }
        if (result is LatteResult.Success) store(DeviceAttributeValueEntity.IS_ALARM_SOUND to result.data)
        return result
    }

    suspend fun queryPresetAbility(): LatteResult<PresetInstruction.Ability> {
        val result = request<PresetInstruction.Ability> { deviceFacade.createPresetInstruction().ability(it) }
        if (result is LatteResult.Success) {
            store(
                DeviceAttributeValueEntity.ABILITY_TYPE to result.data.type.name,
                DeviceAttributeValueEntity.ABILITY_MAX to result.data.max
            )
        }
        return result
    }

    suspend fun queryMicState(): LatteResult<MicrophoneInstruction.SwitchStatus> {
        val result = suspendCancellableCoroutine(QueryMicStateResult(deviceFacade.createMicrophoneInstruction()))
        if (result is LatteResult.Success) {
            store(DeviceAttributeValueEntity.MIC_STATE to (result.data == MicrophoneInstruction.SwitchStatus.ON))
        }
        return result
    }

    suspend fun queryMicSens(): LatteResult<Int> {
        val result = request<Int> { deviceFacade.createMicrophoneInstruction().currentSensitivity(it) }
        if (result is LatteResult.Success) store(DeviceAttributeValueEntity.MIC_SENS to result.data)
        return result
    }

    suspend fun querySpeakerVolume(): LatteResult<Int> {
        val result = request<Int> { deviceFacade.createSpeakerInstruction().currentVolume(it) }
        if (result is LatteResult.Success) store(DeviceAttributeValueEntity.SPEAKER_VOLUME to result.data)
        return result
    }

    suspend fun queryAwakeTime(): LatteResult<Int> {
        val result = request<Int> { deviceFacade.createSleepInstruction().currentAwakeTime(it) }
        if (result is LatteResult.Success) store(DeviceAttributeValueEntity.AWAKE_TIME to result.data)
        return result
    }

    suspend fun queryPIR(): LatteResult<PIRInstruction.Sensitive> {
        val result = request<PIRInstruction.Sensitive> { deviceFacade.createPIRInstruction().current(it) }
        if (result is LatteResult.Success) store(DeviceAttributeValueEntity.PIR to result.data.name)
        return result
    }

    suspend fun queryWatchPoint(): LatteResult<WatchPointInstruction.WatchPoint> {
        val result = request<WatchPointInstruction.WatchPoint> { deviceFacade.createWatchPointInstruction().current(it) }
        if (result is LatteResult.Success) {
            store(
                DeviceAttributeValueEntity.WATCH_POINT to result.data.point,
                DeviceAttributeValueEntity.WATCH_POINT_IDLE_TIME to result.data.idleTime
            )
        }
        return result
    }

    suspend fun querySignalLevel(): LatteResult<SignalLevelInstruction.Signal> {
        val result = request<SignalLevelInstruction.Signal> { deviceFacade.createSignalLevelInstruction().current(it) }
        if (result is LatteResult.Success) {
            store(
                DeviceAttributeValueEntity.SIGNAL_LEVEL to result.data.signalLevel,
                DeviceAttributeValueEntity.NETWORK_TYPE to result.data.networkType
            )
        }
        return result
    }

    suspend fun queryBatteryLevel(): LatteResult<BatteryLevelInstruction.Battery> {
        val result = request<BatteryLevelInstruction.Battery> { deviceFacade.createBatteryLevelInstruction().current(it) }
        if (result is LatteResult.Success) {
            store(
                DeviceAttributeValueEntity.BATTERY_LEVEL to result.data.level,
                DeviceAttributeValueEntity.BATTERY_MODE to result.data.mode
            )
        }
        return result
    }

    suspend fun currentStatusLight(): LatteResult<Boolean> {
        val result = request<Boolean> { deviceFacade.createLedInstruction().current(it) }
        if (result is LatteResult.Success) store(DeviceAttributeValueEntity.STATES_LED to result.data)
        return result
    }

    /**
     * The states the settings hub shows: microphone, speaker, awake time, buzzer, sound alarm and
     * status LED. Each is read on its own; one failing does not stop the others.
     */
    suspend fun queryBaseStatus() {
        queryMicState()
        queryMicSens()
        querySpeakerVolume()
        queryAwakeTime()
        queryAlarmBuzzerStatus()
        querySoundAlarmState()
        currentStatusLight()
    }

    suspend fun queryRecordingConfig(): LatteResult<RecordingInstruction.RecordingConfigure> {
        val result = request<RecordingInstruction.RecordingConfigure> { deviceFacade.createRecordingInstruction().current(it) }
        if (result is LatteResult.Success) {
            store(
                DeviceAttributeValueEntity.RECORDING_MODE to result.data.mode.name,
                DeviceAttributeValueEntity.RECORDING_QUALITY to result.data.quality.name
            )
        }
        return result
    }

    suspend fun queryBatteryStrategy(): LatteResult<BatteryStrategyInstruction.BatteryStrategy> {
        val result = request<BatteryStrategyInstruction.BatteryStrategy> { deviceFacade.createBatteryStrategyInstruction().current(it) }
        if (result is LatteResult.Success) storeBatteryStrategy(result.data)
        return result
    }

    suspend fun querySDCardState(): LatteResult<StorageInstruction.SdCardState> {
        val result = request<StorageInstruction.SdCardState> { deviceFacade.createStorageInstruction().state(it) }
        if (result is LatteResult.Success) {
            store(
                DeviceAttributeValueEntity.SD_STATE to result.data.state.name,
                DeviceAttributeValueEntity.SD_TOTAL to result.data.total,
                DeviceAttributeValueEntity.SD_FREE to result.data.free
            )
        }
        return result
    }

    /**
     * Motion detection switch and sensitivity (from the detection area settings).
     */
    suspend fun queryMDCapabilities(): LatteResult<MotionDetectAreaInstruction.MotionDetectArea> {
        val result = request<MotionDetectAreaInstruction.MotionDetectArea> { deviceFacade.createMotionDetectAreaInstruction().current(it) }
        if (result is LatteResult.Success) {
            store(
                DeviceAttributeValueEntity.MD_ENABLE to result.data.enabled,
                DeviceAttributeValueEntity.MD_SENSITIVITY to result.data.sensitivity
            )
        }
        return result
    }

    suspend fun queryCurrentWifi(): LatteResult<WiFiInstruction.CurrentWiFi> =
        request { deviceFacade.createWifiInstruction().current(it) }

    suspend fun queryIpConfig(): LatteResult<IpConfigInstruction.IpConfig> =
        request { deviceFacade.createIpConfigInstruction().currentConfig(it) }

    /**
     * The value-added services of the device; whether one with cloud storage is active is stored.
     */
    suspend fun queryService(): LatteResult<Services> {
        val result = suspendCancellableCoroutine<LatteResult<Services>> { cont ->
            ValueAddedService.queryServiceOfDevice(deviceId, 0) { cont.resumeOnce(it.asResult()) }
        }
        if (result is LatteResult.Success) {
            val services = result.data.services.orEmpty()
            store(
                DeviceAttributeValueEntity.IS_OPEN_SERVICE to services.isNotEmpty(),
                DeviceAttributeValueEntity.IS_OPEN_STORAGE to services.any { it.abilities?.storage != null }
            )
        }
        return result
    }

    /**
     * The custom body (human shape) detection profile: detection and tracking switches and
     * sensitivity, as 32-bit little-endian ints, in the layout the update uses.
     */
    suspend fun queryCustomBody(): LatteResult<CustomBodyProfile> {
        val resp = suspendCancellableCoroutine<Resp<ByteArray>> { cont ->
            deviceFacade.sendRequestId(CMD_GET_CUSTOM_BODY, ByteArray(4), false) { cont.resumeOnce(it) }
        }
        val data = resp.data
        val result: LatteResult<CustomBodyProfile> = when {
            !resp.success -> LatteResult.Error(resp.code ?: -99, resp.message ?: "data error")
            data == null || data.size < 12 -> LatteResult.Error(-98, "data error")
            else -> LatteResult.Success(
                CustomBodyProfile(
                    enableDetection = Packet.byteArrayToInt_Little(data, 0) == 1,
                    enableTrack = Packet.byteArrayToInt_Little(data, 4) == 1,
                    sensitivity = Packet.byteArrayToInt_Little(data, 8),
                    zoneCount = if (data.size >= 16) Packet.byteArrayToInt_Little(data, 12) else 0,
                )
            )
        }
        if (result is LatteResult.Success) storeCustomBody(result.data)
        return result
    }

    fun queryCustomBodyFlow(): Flow<LatteResult<CustomBodyProfile>> = flow { emit(queryCustomBody()) }.flowOn(Dispatchers.IO)

    // </editor-fold>

    // <editor-fold desc="updates">

    /** Emits Success with the new switch state once the device accepted it. */
    fun updateDeviceSwitch(isChecked: Boolean): Flow<LatteResult<Boolean>> = flow {
        val result = suspendCancellableCoroutine(UpdateDeviceSwitchResult(this@DeviceFacadeDelegate, isChecked))
        if (result.isSuccess()) {
            store(DEVICE_SWITCH to isChecked)
            daoWrapper.deviceDao.updateOpenState(deviceId, isChecked)
            emit(LatteResult.Success(isChecked))
        } else {
            emit(result as? LatteResult.Error ?: LatteResult.Error(-99, "data error"))
        }
    }.flowOn(Dispatchers.IO)

    fun updateMicState(isChecked: Boolean): Flow<LatteResult<*>> = updateFlow(MicStateResultBlock(isChecked, this)) {
        store(DeviceAttributeValueEntity.MIC_STATE to isChecked)
    }

    fun updateMicSens(value: Int): Flow<LatteResult<*>> = updateFlow(UpdateMicSensResult(this, value)) {
        store(DeviceAttributeValueEntity.MIC_SENS to value)
    }

    fun updateTurnVol(volume: Int): Flow<LatteResult<*>> = updateFlow(TurnVolResultBlock(this, volume)) {
        store(DeviceAttributeValueEntity.SPEAKER_VOLUME to volume)
    }

    fun updateAwakeTimeFlow(time: Int): Flow<LatteResult<*>> = updateFlow(UpdateAwakeTimeFlowResult(this, time)) {
        store(DeviceAttributeValueEntity.AWAKE_TIME to time)
    }

    fun updateAlarmBuzzerStatus(isOpen: Boolean): Flow<LatteResult<*>> = updateFlow(UpdateAlarmBuzzerStatusResult(this, isOpen)) {
        store(DeviceAttributeValueEntity.IS_ALARM_SOUND to isOpen)
    }

    fun updateAlarmLightStatus(isOpen: Boolean): Flow<LatteResult<*>> = updateFlow(UpdateAlarmLightStatusSuspendResult2(isOpen, this)) {
        store(DeviceAttributeValueEntity.CUSTOM_ALARM_LIGHT to isOpen)
    }

    fun updateAutoTracking(isOpen: Boolean): Flow<LatteResult<*>> = updateFlow(UpdateAutoTrackingResult(isOpen, this)) {
        store(DeviceAttributeValueEntity.AUTO_TRACKING to isOpen)
    }

    fun updateHumanBodyStatus(isOpen: Boolean): Flow<LatteResult<*>> = updateFlow({ cont: CancellableContinuation<LatteResult<*>> ->
        deviceFacade.createEventDetectInstruction().update(EVENT_HUMAN_BODY, isOpen) { cont.resumeOnce(it.asResult()) }
    }) {
        store(DeviceAttributeValueEntity.BODY_DET_FLAG to isOpen)
    }

    fun updateSoundAlarmStateFlow(isOpen: Boolean): Flow<LatteResult<*>> = updateFlow({ cont: CancellableContinuation<LatteResult<*>> ->
        deviceFacade.createEventDetectInstruction().update(EVENT_SOUND, isOpen) { cont.resumeOnce(it.asResult()) }
    }) {
        store(DeviceAttributeValueEntity.SOUND_ALARM_VALUE to isOpen)
    }

    fun updateStatusLightFlow(isOpen: Boolean): Flow<LatteResult<*>> = updateFlow({ cont: CancellableContinuation<LatteResult<*>> ->
        deviceFacade.createLedInstruction().update(isOpen) { cont.resumeOnce(it.asResult()) }
    }) {
        store(DeviceAttributeValueEntity.STATES_LED to isOpen)
    }

    /** Emits Success with the sensitivity the device accepted. */
    fun updatePIRSensitive(sensitive: PIRInstruction.Sensitive): Flow<LatteResult<*>> = flow {
        val result = suspendCancellableCoroutine(PirSensitiveResultBlock(this@DeviceFacadeDelegate, sensitive))
        if (result.isSuccess()) {
            store(DeviceAttributeValueEntity.PIR to sensitive.name)
            emit(LatteResult.Success(sensitive))
        } else {
            emit(result)
        }
    }.flowOn(Dispatchers.IO)

    fun updatePictureRotateMode(mode: PictureInstruction.PictureMode): Flow<LatteResult<*>> = updateFlow(PictureRotateModeResultBlock(this, mode)) {
        store(DeviceAttributeValueEntity.PICTURE_ROTATE_MODE to mode.name)
    }

    fun updateNightVisionMode(mode: NightVisionInstruction.NightVisionMode): Flow<LatteResult<*>> = updateFlow(NightVisionModeResultBlock(this, mode)) {
        store(DeviceAttributeValueEntity.NIGHT_VISION_MODE to mode.name)
    }

    fun updateRecordingConfig(mode: RecordingInstruction.Mode, quality: RecordingInstruction.Quality): Flow<LatteResult<*>> =
        updateFlow(RecordingConfigResultBlock(this, mode, quality)) {
            store(
                DeviceAttributeValueEntity.RECORDING_MODE to mode.name,
                DeviceAttributeValueEntity.RECORDING_QUALITY to quality.name
            )
        }

    fun updateBatteryStrategyMode(strategy: BatteryStrategyInstruction.BatteryStrategy): Flow<LatteResult<*>> =
        updateFlow(UpdateBatteryStrategyModeResult(this, strategy)) { storeBatteryStrategy(strategy) }

    /**
     * [timeZone] is "GMT offset,zone id", e.g. "GMT+08:00,Asia/Shanghai".
     */
    fun updateTimeZone(timeZone: String): Flow<LatteResult<*>> {
        val parts = timeZone.split(",").map { it.trim() }
        val zone = listOf(parts.getOrElse(0) { "" }, parts.getOrElse(1) { "" })
        return updateFlow(TimeZoneResultBlock(this, zone)) {
            store(DeviceAttributeValueEntity.DEVICE_TIME_ZONE to timeZone)
        }
    }

    /**
     * Sets the light mode; with [updateLocal] the new mode is stored too.
     */
    suspend fun updateLightsModeSuspend(mode: LightsInstruction.LightMode, updateLocal: Boolean = true): LatteResult<*> {
        val result = suspendCancellableCoroutine(UpdateLightsModeResult(this, mode))
        if (updateLocal && result.isSuccess()) store(DeviceAttributeValueEntity.LIGHTS_MODE to mode.name)
        return result
    }

    fun updateCustomBodyFlow(profile: CustomBodyProfile): Flow<LatteResult<CustomBodyProfile>> = flow {
        val result = suspendCancellableCoroutine(UpdateCustomBodyResult(profile, this@DeviceFacadeDelegate))
        if (result is LatteResult.Success) storeCustomBody(result.data)
        emit(result)
    }.flowOn(Dispatchers.IO)

    suspend fun updateWatchPoint(watchPoint: WatchPointInstruction.WatchPoint): LatteResult<*> {
        val result = suspendCancellableCoroutine<LatteResult<*>> { cont ->
            deviceFacade.createWatchPointInstruction().update(watchPoint) { cont.resumeOnce(it.asResult()) }
        }
        if (result.isSuccess()) {
            store(
                DeviceAttributeValueEntity.WATCH_POINT to watchPoint.point,
                DeviceAttributeValueEntity.WATCH_POINT_IDLE_TIME to watchPoint.idleTime
            )
        }
        return result
    }

    fun updateWatchPointFlow(watchPoint: WatchPointInstruction.WatchPoint): Flow<LatteResult<*>> =
        flow { emit(updateWatchPoint(watchPoint)) }.flowOn(Dispatchers.IO)

    /**
     * Saves the current PTZ position as preset [index]; [abilityTypeName] is the name of the
     * device's [PresetInstruction.PresetType].
     */
    fun updatePreset(abilityTypeName: String, index: Int): Flow<LatteResult<*>> = flow {
        val type = PresetInstruction.PresetType.values().firstOrNull { it.name == abilityTypeName }
            ?: PresetInstruction.PresetType.BY_INDEX_NO_NAME
        val point = PresetInstruction.PresetPoint(type, index.toShort(), null, null)
        val result = suspendCancellableCoroutine<LatteResult<*>> { cont ->
            deviceFacade.createPresetInstruction().update(point) { cont.resumeOnce(it.asResult()) }
        }
        if (result.isSuccess()) PresetInstructionCache.updatePresetPoint(deviceId, point)
        emit(result)
    }.flowOn(Dispatchers.IO)

    /**
     * Records the alarm tone now selected on the device.
     */
    fun updateAlarmTone(toneId: Int) {
        scope.launch { store(DeviceAttributeValueEntity.ALARM_SOUND_ID to toneId) }
    }

    // </editor-fold>

    private suspend fun storeBatteryStrategy(strategy: BatteryStrategyInstruction.BatteryStrategy) {
        store(
            DeviceAttributeValueEntity.BATTERY_STRATEGY_MODE to strategy.mode.name,
            DeviceAttributeValueEntity.BATTERY_STRATEGY_RECORD_DURATION to strategy.recordDuration,
            DeviceAttributeValueEntity.BATTERY_STRATEGY_PLAN to strategy.plans
        )
    }

    private suspend fun storeCustomBody(profile: CustomBodyProfile) {
        store(DeviceAttributeValueEntity.CUSTOM_BODY to profile.enableDetection)
    }

    private fun updateFlow(
        block: (CancellableContinuation<LatteResult<*>>) -> Unit,
        onSuccess: suspend () -> Unit
    ): Flow<LatteResult<*>> = flow {
        val result = suspendCancellableCoroutine(block)
        if (result.isSuccess()) onSuccess()
        emit(result)
    }.flowOn(Dispatchers.IO)

    private suspend fun <T> request(call: (Consumer<Resp<T>>) -> Unit): LatteResult<T> =
        suspendCancellableCoroutine { cont -> call(Consumer { cont.resumeOnce(it.asResult()) }) }

    companion object {
        private const val DEVICE_SWITCH = "device_switch"

        /**
         * Event types of the event detection instruction; they follow the defence capability bits
         * (capDefence "0x08" marks sound alarm support).
         */
        private const val EVENT_HUMAN_BODY = 0x02
        private const val EVENT_SOUND = 0x08

        /** Reads the custom body detection settings (37376 writes them). */
        private const val CMD_GET_CUSTOM_BODY = 37378

        private const val RETRY_DELAY_MS = 1000L

        /** One lock for all delegates, so two screens of one device do not lose each other's values. */
        private val attrValueLock = Mutex()

        private fun <T> CancellableContinuation<T>.resumeOnce(value: T) {
            if (isActive) resume(value)
        }
    }
}
