/*
 * Builds the list of camera control tiles for one device screen, and sends device commands for
 * zoom, presets, cruise, tracking and motion detection. The tile list comes from two sources.
 * Database flows from DaoWrapper are mapped by convertDeviceControl into DeviceControl items.
 * queryDeviceStatus instead asks the device directly and publishes the result into the Mavericks
 * state field data. Each command wraps a callback API in tgRequest and then writes Loading,
 * Success or Fail into its state field; most errors also post a toast event. A single cached
 * PresetInstruction serves both preset queries and preset updates.
 */
package com.braradex.app.device.vm

import android.content.Context
import androidx.core.util.Consumer
import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksViewModelFactory
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.airbnb.mvrx.hilt.AssistedViewModelFactory
import com.airbnb.mvrx.hilt.HiltMavericksViewModelFactory
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.domain.AllPresetInstructionUseCase
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.manager.DeviceGlobalManager
import com.braradex.app.device.manager.createMotionDetectAreaInstruction
import com.braradex.app.device.manager.createPresetInstruction as createPresetInstructionFor
import com.braradex.app.device.utils.AbiProperties
import com.braradex.app.device.utils.hasSDCard
import com.braradex.app.device.utils.isAbilitiesSupport
import com.braradex.app.device.utils.isSupportAlarm
import com.braradex.app.device.utils.isSupportHumanBody
import com.braradex.app.device.utils.isSupportZoom
import com.braradex.app.device.utils.getAbilitiesValue
import com.braradex.core.ai.instructions.CustomCruiseInstruction
import com.braradex.core.common.dispatcher.Dispatcher
import com.braradex.core.common.dispatcher.LatteDispatchers
import com.braradex.core.common.platform.LatteViewModel
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.database.DaoWrapper
import com.braradex.core.data.database.model.DeviceAndAttrValueEntity
import com.braradex.core.data.database.model.DeviceAttributeEntity
import com.braradex.core.data.database.model.DeviceAttributeValueEntity
import com.braradex.core.data.database.model.isSupportCustomBody
import com.braradex.core.data.database.model.isSupportRotateVideo
import com.braradex.core.data.database.model.isSupportSoundAlarm
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.braradex.core.data.utils.asResult
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.CruiseInstruction
import com.brirolin.core.universal.instructions.MotionDetectAreaInstruction
import com.brirolin.core.universal.instructions.MotionTrackInstruction
import com.brirolin.core.universal.instructions.PictureInstruction
import com.brirolin.core.universal.instructions.PresetInstruction
import com.brirolin.core.universal.instructions.RecordingInstruction
import com.brirolin.core.value.added.service.Services
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.min

/**
 * The Mavericks state fields this class writes are data (the tile list), isSupportZoom,
 * presetAbility, zoomValue and motionDetectArea. Device calls run either on the injected IO
 * dispatcher or directly in viewModelScope. Context is used only to resolve toast strings.
 */
class DeviceControlViewModel @AssistedInject constructor(
    @Assisted initialState: DeviceControlState,
    val deviceFacadeManager: DeviceGlobalManager,
    @Dispatcher(LatteDispatchers.IO) private val IO: CoroutineDispatcher,
    private val context: Context,
    internal val daoWrapper: DaoWrapper,
    internal val allPresetInstructionUseCase: AllPresetInstructionUseCase,
) : LatteViewModel<DeviceControlState, DeviceControlAction, DeviceControlEvents>(initialState) {

    /**
     * createPresetInstruction creates this lazily and then reuses it. As a result,
     * queryPresetAbility and updatePreset talk to the same instruction, and the reached-point
     * listener is installed once.
     */
    private var presetInstruction: PresetInstruction? = null

    /**
     * The setter is renamed on the JVM because the property's default setter and the explicit
     * setPspCount(Int) below would both compile to setPspCount(int) and clash.
     */
    @set:JvmName("assignPspCount")
    var pspCount = -1

    /**
     * A function-style setter kept alongside the renamed property setter; both write the same
     * field.
     */
    fun setPspCount(count: Int) {
        pspCount = count
    }

    /**
     * The getter is renamed for the same reason: a Boolean property named isX gets a JVM getter
     * isX(), which would collide with the explicit isFirstCheckStatus() function below.
     */
    @get:JvmName("firstCheckStatus")
    var isFirstCheckStatus = true
        /**
         * Only code in this module can change the flag; other callers can read it but not write
         * it.
         */
        internal set

    fun isFirstCheckStatus(): Boolean = isFirstCheckStatus

    /**
     * Creates the instruction from the facade on the first call and returns the cached one
     * afterwards. Later calls do not use their facade argument, so the instruction stays bound to
     * the facade from the first call.
     */
    private fun createPresetInstruction(facade: DeviceFacade): PresetInstruction? {
        if (presetInstruction == null) {
            // If the facade yields null, the field stays null and the next call tries to create it
            // again.
            presetInstruction = facade.createPresetInstructionFor()
            // The listener only logs the preset point that was reached.
            presetInstruction?.setOnPresetPointReachedListener {
                LogUtils.e("setOnPresetPointReachedListener >> $it")
            }
        }
        return presetInstruction
    }

    /**
     * 获取设备信息
     */
    fun getAttribute(deviceId: String): StateFlow<LatteResult<DeviceAttributeEntity>> {
        // Null rows are dropped before mapping, so the StateFlow stays at Loading until the
        // device's attribute row exists; that filter also covers the !! below.
        // WhileSubscribed(5000) keeps the database collection running for five seconds after the
        // last collector leaves, so a quick resubscribe does not restart it. Each call builds a
        // new StateFlow.
        return daoWrapper.deviceAttributeDao.getAttributeFlow(deviceId)
            .filterNot { it == null }
            .map { LatteResult.Success(it!!) }
            .stateIn(
                viewModelScope, SharingStarted.WhileSubscribed(5000),
                LatteResult.Loading,
            )
    }

    /**
     * 获取设备属性值
     */
    fun getAttrValue(deviceId: String): StateFlow<LatteResult<DeviceAttributeValueEntity>> {
        // Same pipeline as getAttribute, for the attribute value row: Loading until a non-null row
        // arrives, then one Success for each emitted row.
        return daoWrapper.deviceAttrValueDao.getAttrValueFlow(deviceId)
            .filterNot { it == null }
            .map { LatteResult.Success(it!!) }
            .stateIn(
                viewModelScope, SharingStarted.WhileSubscribed(5000),
                LatteResult.Loading,
            )
    }

    /**
     * 设备数据
     */
    fun getCurrentControlStatus(deviceId: String): StateFlow<List<DeviceControl>> {
        // Unlike the two flows above, null rows are not filtered out here. convertDeviceControl
        // turns a null row into an empty list, which matches the initial value.
        return daoWrapper.deviceDao.getDeviceAndAttrValueFlow(deviceId)
            .map {
                convertDeviceControl(it)
            }
            .stateIn(
                viewModelScope, SharingStarted.WhileSubscribed(5000),
                listOf(),
            )
    }

    /**
     * 将设备及属性值转换为控制项
     */
    private fun convertDeviceControl(entity: DeviceAndAttrValueEntity?): List<DeviceControl> {
        // Without an attribute value row or its data map, no tile is built at all, not even the
        // share tile.
        if (entity?.attrValue == null || entity.attrValue?.data == null) return arrayListOf()
        // 当data数据为空时标记为，暂不支持控制
        val data = entity.attrValue?.data
        // The result keeps the order of the add calls below: share first, then each supported
        // feature, then the device switch, then the SD card tile.
        val controls = arrayListOf<DeviceControl>().apply {
            // 分享
            add(
                DeviceControl(
                    R.mipmap.ic_camera_setting_share,
                    R.string.share_device,
                    if (entity.device.isOwner) R.string.show_share else R.string.share_delete,
                    true,
                    type = AbiProperties.CUSTOM_SHARE,
                    typeColor = R.color.color_control_off
                )
            )
            // Non-owners stop here with only the share tile. return@apply leaves the apply block,
            // not the function, so controls is still returned.
            if (!entity.device.isOwner) return@apply
            // 自动追踪
            if (entity.attr?.isSupportAutoTracking() == true) {
                // A missing key or a non-Boolean value counts as off; every toggle below reads its
                // value the same way. When a toggle is active, its summary offers "off" and uses
                // the off colour; when inactive, it offers "on" with the on colour.
                val active = data?.get("auto_tracking") as? Boolean ?: false
                this.add(
                    DeviceControl(
                        R.mipmap.ic_camera_setting_motion_track,
                        R.string.device_trace_ai,
                        if (active) R.string.control_off else R.string.control_on,
                        active,
                        type = AbiProperties.AUTO_TRACKING,
                        typeColor = if (active) R.color.color_control_off else R.color.color_control_on

                    )
                )
            }
            // 声音报警
            entity.attr?.let {
                if (it.isSupportSoundAlarm()) {
                    // The sound alarm tile depends on both isSupportSoundAlarm on the attribute
                    // row and sound_alarm_value in the data map; it reads no live device value.
                    val active = data?.get("sound_alarm_value") as? Boolean ?: false
                    this.add(
                        DeviceControl(
                            R.mipmap.ic_camera_setting_device_sound_alarm,
                            R.string.device_sound_alarm,
                            if (active) R.string.control_off else R.string.control_on,
                            active,
                            type = AbiProperties.CAP_DEFENCE,
                            typeColor = if (active) R.color.color_control_off else R.color.color_control_on,
                            customData = active
                        )
                    )
                }
            }
            // 移动侦测
            entity.attr?.let {
                if (it.isSupportMDCapabilities()) {
                    // md_enabled is the same key that updateMotionDetect writes locally after a
                    // successful update, so that change reaches this tile through the database
                    // flow.
                    val active = data?.get("md_enabled") as? Boolean ?: false
                    this.add(
                        DeviceControl(
                            R.mipmap.ic_camera_setting_md,
                            R.string.device_md,
                            if (active) R.string.control_off else R.string.control_on,
                            active,
                            type = AbiProperties.MD_ENABLE,
                            typeColor = if (active) R.color.color_control_off else R.color.color_control_on,
                            customData = active
                        )
                    )
                }
            }
            // 人形检测
            entity.attr?.let {
                if (it.isSupportCustomBody()) {
                    // body_det_flag drives this tile. It is separate from the human body tile
                    // built in checkDeviceProperties, which reads getMdStatus from the device.
                    val active = data?.get("body_det_flag") as? Boolean ?: false
                    this.add(
                        DeviceControl(
                            R.mipmap.ic_camera_setting_device_custom_body,
                            R.string.device_person,
                            if (active) R.string.control_off else R.string.control_on,
                            active,
                            type = AbiProperties.CUSTOM_HUMAN_BODY,
                            typeColor = if (active) R.color.color_control_off else R.color.color_control_on,
                            customData = active
                        )
                    )
                }
            }
            //状态指示灯(状态灯)
            entity.attr?.let {
                if (it.isSupportStatusLed()) {
                    // This key uses a hyphen, unlike the underscore keys of the other toggles.
                    val active = data?.get("status-led") as? Boolean ?: false
                    this.add(
                        DeviceControl(
                            R.mipmap.ic_camera_setting_device_led,
                            R.string.setting_status_light,
                            if (active) R.string.control_off else R.string.control_on,
                            active,
                            type = AbiProperties.STATE_LED,
                            typeColor = if (active) R.color.color_control_off else R.color.color_control_on,
                            customData = active
                        )
                    )
                }
            }
            // 警告音
            entity.attr?.let {
                if (it.isSupportAlarmSound()) {
                    // The alert sound tile uses the same type as the alarm tile in
                    // checkDeviceProperties, so updateBuzzerStatus updates whichever of the two is
                    // in the list.
                    val active = data?.get("is_alarm_sound") as? Boolean ?: false
                    this.add(
                        DeviceControl(
                            R.mipmap.ic_camera_setting_squirrel_repelling,
                            R.string.squirrel_repelling,
                            if (active) R.string.control_off else R.string.control_on,
                            active,
                            type = AbiProperties.ALERT_SOUND,
                            typeColor = if (active) R.color.color_control_off else R.color.color_control_on,
                            customData = active
                        )
                    )
                }
            }
            // 画面旋转
            entity.attr?.let {
                if (it.isSupportRotateVideo()) {
                    // Example: a rotateVideo of "CW90|cw180" becomes "cw90|cw180" and splits on
                    // comma or pipe into ["cw90", "cw180"], which yields two tiles. Tokens not
                    // listed in the when below add nothing.
                    val supportRotates = it.rotateVideo!!.lowercase(Locale.ROOT)
                    // A missing or non-String mode is treated as NORMAL. NORMAL matches none of
                    // the modes compared below, so every rotation tile then shows as inactive.
                    val currentRotate = data?.get("picture_rotate_mode") as? String
                        ?: PictureInstruction.PictureMode.NORMAL.name
                    for (rotate in supportRotates.split(Regex("[,|]"))) {
                        when (rotate) {
                            "cw90" -> {
                                val active = currentRotate == PictureInstruction.PictureMode.FLIP.name  // 翻转
                                add(
                                    DeviceControl(
                                        R.mipmap.ic_camera_setting_device_picture,
                                        R.string.rotate_frame_90,
                                        if (active) R.string.control_off else R.string.control_on,
                                        active = active,
                                        type = AbiProperties.ANGLE_FLIP,
                                        typeColor = if (active) R.color.color_control_off else R.color.color_control_on,
                                        customData = active
                                    )
                                )
                            }

                            "yes" -> {
                                // "yes" and "cw270" both produce an ANGLE_FLIP_MIRROR tile, so a
                                // list that contains both tokens adds that tile twice.
                                val active = currentRotate == PictureInstruction.PictureMode.FLIP_MIRROR.name
                                add(
                                    DeviceControl(
                                        R.mipmap.ic_camera_setting_device_picture_180,
                                        R.string.rotate_frame_270,
                                        if (active) R.string.control_off else R.string.control_on,
                                        active = active,
                                        type = AbiProperties.ANGLE_FLIP_MIRROR,
                                        typeColor = if (active) R.color.color_control_off else R.color.color_control_on,
                                        customData = active
                                    )
                                )
                            }

                            "cw180" -> {
                                val active = currentRotate == PictureInstruction.PictureMode.MIRROR.name
                                add(
                                    DeviceControl(
                                        R.mipmap.ic_camera_setting_device_picture,
                                        R.string.rotate_frame_180,
                                        if (active) R.string.control_off else R.string.control_on,
                                        active = active,
                                        type = AbiProperties.ANGLE_MIRROR,
                                        typeColor = if (active) R.color.color_control_off else R.color.color_control_on,
                                        customData = active
                                    )
                                )
                            }

                            "cw270" -> {
                                val active = currentRotate == PictureInstruction.PictureMode.FLIP_MIRROR.name
                                add(
                                    DeviceControl(
                                        R.mipmap.ic_camera_setting_device_picture_180,
                                        R.string.rotate_frame_270,
                                        if (active) R.string.control_off else R.string.control_on,
                                        active = active,
                                        type = AbiProperties.ANGLE_FLIP_MIRROR,
                                        typeColor = if (active) R.color.color_control_off else R.color.color_control_on,
                                        customData = active
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // 日夜模式
            entity.attr?.let {
                if (it.isSupportDayNight()) {
                    val doubleLight = it.isSupportDoubleLight()
                    val dayNight = it.isSupportDayNight()
                    val auto = it.isSupportAutoDayNight()         // 是否支持自动模式
                    // 日夜模式能力类型
                    val type = when {
                        // The branches are checked in order, so auto support wins. Auto true gives
                        // "2" even with double light. Without auto, day/night plus double light
                        // gives "3", and day/night alone gives "2".
                        auto -> "2"
                        dayNight && doubleLight -> "3"
                        dayNight -> "2"
                        doubleLight -> "1"
                        else -> "0"
                    }
                    // Any mode other than AUTO, ON or CLOSE, including a missing one, shows the
                    // generic on label.
                    val status = data?.get("night_vision_mode") as? String
                    val title =
                        when (status) {
                            // 自动模式
                            "AUTO" -> {
                                R.string.night_auto_title
                            }
                            // 彩色
                            "ON" -> {
                                R.string.night_color_title
                            }
                            // 黑白
                            "CLOSE" -> {
                                R.string.night_gray_title
                            }
                            else -> {
                                R.string.control_on
                            }
                        }
                    // This tile has no active flag and a transparent colour. The capability code
                    // from above is carried in customData for the screen to read.
                    add(
                        DeviceControl(
                            R.mipmap.ic_camera_setting_device_night_mode,
                            R.string.settings_night_mode,
                            title,
                            type = AbiProperties.DAY_NIGHT,
                            typeColor = android.R.color.transparent,
                            customData = type
                        )
                    )
                }
            }
            // 设备开关
            entity.attr?.isSupportDeviceSwitch()
            // This tile is added for every owner, and its state comes from device.isOpen rather
            // than from the data map.
            val active = entity.device.isOpen
            this.add(
                DeviceControl(
                    R.mipmap.ic_camera_setting_switch,
                    R.string.camera_switch,
                    if (active) R.string.control_off else R.string.control_on,
                    type = AbiProperties.DEVICE_SWITCH,
                    typeColor = if (active) R.color.color_control_off else R.color.color_control_on,
                    customData = active
                )
            )
            // TF卡格式化  如果存在TF卡，就显示出来。
            if (entity.attrValue?.hasSDCard() == true) {
                // Shown only when hasSDCard reports a card on the attribute value row; customData
                // is always true for this tile.
                add(
                    DeviceControl(
                        R.mipmap.ic_camera_setting_memory_card,
                        R.string.format_sd_card,
                        R.string.to_format_sd_card,
                        type = AbiProperties.CUSTOM_SD_RECORD,
                        typeColor = android.R.color.transparent,
                        customData = true
                    )
                )
            }
        }
        return controls
    }

    /**
     * 创建默认的标签
     */
    private fun createControls() = mutableListOf(
        DeviceControl(
            R.drawable.ic_btn_cloud_s_selector,
            R.string.device_cloud_service,
            R.string.service_to_open,
            type = AbiProperties.CUSTOM_STORAGE_CLOUD
        ),
        DeviceControl(
            R.mipmap.ic_btn_share,
            R.string.share_device, R.string.show_share, true,
            type = AbiProperties.CUSTOM_STORAGE_CLOUD
        ),
        DeviceControl(
            R.drawable.ic_btn_trace_selector,
            R.string.device_trace_ai, R.string.control_off, true,
            type = AbiProperties.CUSTOM_STORAGE_CLOUD,
            typeColor = R.color.color_control_off
        ),
        DeviceControl(
            R.drawable.ic_btn_fire_selector,
            R.string.device_fire_alarm, R.string.control_off, true,
            type = AbiProperties.CUSTOM_STORAGE_CLOUD,
            typeColor = R.color.color_control_off
        ),
        DeviceControl(
            R.drawable.ic_btn_pir_selector,
            R.string.device_person, R.string.control_off, true,
            type = AbiProperties.CUSTOM_STORAGE_CLOUD,
            typeColor = R.color.color_control_off
        ),
        DeviceControl(
            R.drawable.ic_btn_move_selector,
            R.string.device_screen_move, R.string.control_off, true,
            type = AbiProperties.CUSTOM_STORAGE_CLOUD,
            typeColor = R.color.color_control_off
        ),
        DeviceControl(
            R.drawable.ic_btn_sound_selector,
            R.string.device_sound, R.string.control_off, true,
            type = AbiProperties.CUSTOM_STORAGE_CLOUD,
            typeColor = R.color.color_control_off
        ),
        DeviceControl(
            R.drawable.ic_btn_battery_low_selector,
            R.string.device_battery_low, R.string.control_off, true,
            type = AbiProperties.CUSTOM_STORAGE_CLOUD,
            typeColor = R.color.color_control_off
        )
    )


    /**
     * 查询设备的所有状态，按照协议传入的要求，调用指令的get方法，获取指定的状态值进行更新标签
     * @param loadAll 是否初始化全部, 默认 false
     */
    fun queryDeviceStatus(
        deviceFacadeDelegate: DeviceFacadeDelegate,
        loadAll: Boolean = false,
        asyncBlock: (suspend (Int) -> Unit)? = null,
    ) {
        // Returns at once. The work runs on IO inside viewModelScope, so it is cancelled together
        // with the view model. queryDeviceStatusTask receives this view model and the optional
        // suspend callback.
        viewModelScope.launch(IO) {
            queryDeviceStatusTask(deviceFacadeDelegate, loadAll, this@DeviceControlViewModel, asyncBlock)
        }
    }

    /**
     * 拉取巡航
     */
    fun queryCruiseTrack(
        deviceFacadeDelegate: DeviceFacadeDelegate
    ): Flow<Pair<LatteResult<CruiseInstruction.CruiseTrackResp>, Int>> = queryCruiseTrackFlow(
        deviceFacadeDelegate, this
    ).flowOn(IO)

    /**
     * 设置巡航
     */
    fun selectCruiseTrack(
        deviceFacadeDelegate: DeviceFacadeDelegate,
        track: CruiseInstruction.Track
    ): Flow<LatteResult<*>> = flow {
        // Cruise is enabled first, and the flow waits for that callback before selecting a track,
        // so the two commands reach the device in this order.
        tgRequest { continuation ->
            CruiseInstruction(deviceFacadeDelegate.deviceFacade).enable(true) {
                continuation.resume(it.asResult())
            }
        }
        // Index -2 switches to automatic cruise, -1 selects index 0, and any other index is passed
        // through as an Int. For example, a track index of 3 calls select(3).
        if (track.index.toInt() != -2) {
            val index = if (track.index.toInt() == -1) 0.toShort() else track.index
            // The flow emits the return value of select or auto as its single item. flowOn(IO)
            // moves this whole block, including the enable call, onto the IO dispatcher.
            emit(CustomCruiseInstruction(deviceFacadeDelegate.deviceFacade).select(index.toInt()))
        } else {
            emit(CustomCruiseInstruction(deviceFacadeDelegate.deviceFacade).auto())
        }
    }.flowOn(IO)

    /**
     * 查询设备的所有状态，按照协议传入的要求，调用指令的get方法，获取指定的状态值进行更新标签
     * @param isSimModel 是否是Sim 模式
     */
    fun queryDeviceStatus(
        facade: DeviceFacade,
        isSimModel: Boolean,
        asyncBlock: (() -> Unit)? = null,
    ) {
        // This overload builds the tile list from live device queries instead of the database. It
        // writes Loading first and a single Success at the end, and runs each step after the
        // previous one on IO.
        viewModelScope.launch(IO) {
            setState { copy(data = Loading()) }
            val controls = arrayListOf<DeviceControl>()
            // The first tile is either the cloud service tile or, in SIM mode, the recharge tile
            // with the 4G icon. Its summary starts as "to open" and may be switched to "enabled"
            // below.
            val cloudControl = DeviceControl(
                if (isSimModel) {
                    R.mipmap.ic_btn_4g_active
                } else {
                    R.mipmap.ic_btn_cloud_s_active
                },
                if (isSimModel) R.string.service_recharge else R.string.device_cloud_service,
                R.string.service_to_open,
                false,
                false,
                AbiProperties.CUSTOM_STORAGE_CLOUD
            )
            controls.add(
                cloudControl
            )
            // Ownership comes from the global manager's cached device info. When that info is
            // missing, the user is treated as a non-owner and sees the delete label.
            val role = deviceFacadeManager.getDevice(facade.deviceId).deviceInfoBasic?.isOwner ?: false
            // 设置分享
            controls.add(
                DeviceControl(
                    R.mipmap.ic_btn_share,
                    R.string.share_device,
                    if (role) R.string.show_share else R.string.share_delete,
                    true,
                    false,
                    type = AbiProperties.CUSTOM_SHARE
                )
            )
            // 设置云存储状态
            queryService(facade.deviceId)?.services?.reversed()?.let { services ->
                services.find { it.abilities?.storage?.recordingMode != null || it.abilities?.traffic?.limitMode != null }
                    ?.let { item ->
                        cloudControl.summary = R.string.service_enabled
                        // The services list is searched from its end, so the last service in the
                        // original order that has a recording mode or a traffic limit mode marks
                        // the tile as enabled; a failed query leaves the defaults. The change
                        // mutates cloudControl, which is already in controls, so the list picks it
                        // up without re-adding the tile.
                        cloudControl.typeColor = R.color.color_control_off
                    }
            }

            // Everything after this depends on the properties call. On failure, only the cloud and
            // share tiles are published, presetAbility stays Uninitialized and zoom stays false.
            val deviceProperties =
                tgRequest<BasicInstruction.DeviceProperties> { continuation ->
                    facade.getDeviceProperties { continuation.resume(it.asResult()) }
                }
            var supportPreset = false
            var supportZoom = false
            if (deviceProperties is LatteResult.Success) {
                // Successful properties are also pushed into the global manager as this device's
                // state.
                deviceFacadeManager.setDeviceState(
                    facade.deviceId, deviceProperties.deviceStateUpdate()
                )
                // Presets count as supported only when the PTZ ability value contains PresetPos.
                supportPreset = deviceProperties.data.getAbilitiesValue(AbiProperties.SUPPORT_PTZ).contains("PresetPos")
                supportZoom = deviceProperties.data.isSupportZoom
                // checkDeviceProperties makes further device calls, and its tiles are appended
                // after the cloud and share tiles.
                controls.addAll(facade.checkDeviceProperties(deviceProperties.data))
            }
            // The preset ability is fetched only when presets are supported; otherwise it stays
            // Uninitialized. queryPresetAbility itself never yields Fail.
            val asPsp: Async<PresetInstruction.Ability> = if (supportPreset) {
                queryPresetAbility(facade)
            } else {
                Uninitialized
            }
            // The tile list, zoom flag and preset ability are written in one state update, so
            // observers never see the new list without its zoom and preset values.
            setState { copy(data = Success(controls), isSupportZoom = supportZoom, presetAbility = asPsp) }
            // Called on the IO dispatcher after setState has been called.
            asyncBlock?.invoke()
        }
    }

    /**
     * 检测设备的属性是否在支持
     */
    private suspend fun DeviceFacade.checkDeviceProperties(
        deviceProperties: BasicInstruction.DeviceProperties,
    ): List<DeviceControl> {
        // Each supported ability triggers its own device query, one after another. The tiles come
        // back in the order auto tracking, human body, alarm.
        val controls = ArrayList<DeviceControl>()
        LogUtils.e("checkDeviceProperties >> ${GsonUtils.toJson(deviceProperties.abilities)}")
        // 是否自动追踪
        if (deviceProperties.isAbilitiesSupport(AbiProperties.AUTO_TRACKING)) {
            val autoTrackingResult =
                tgRequest<MotionTrackInstruction.Status> { continuation ->
                    getMotionTrackStatus { continuation.resume(it.asResult()) }
                }
            LogUtils.e("checkDeviceProperties >>>> 自动追踪 >> $autoTrackingResult")
            // If the tracking query fails, the tile is still added, with active set to false.
            val active =
                (autoTrackingResult as? LatteResult.Success)?.data as? MotionTrackInstruction.Status ==
                        MotionTrackInstruction.Status.OFF
            controls.add(
                DeviceControl(
                    R.mipmap.ic_btn_trace_active, R.string.device_trace_ai,
                    if (active) R.string.control_off else R.string.control_on,
                    active, type = AbiProperties.AUTO_TRACKING,
                    typeColor = if (active) R.color.color_control_off else R.color.color_control_on
                )
            )
        }
        deviceProperties.isAbilitiesSupport(AbiProperties.DAY_NIGHT)
        // 是否支持人形检测
        if (deviceProperties.isSupportHumanBody) {
            // Human body state is read from the motion detection status. If the query fails, no
            // human body tile is added.
            val humanBodyResult = tgRequest<Boolean> { continuation ->
                getMdStatus { continuation.resume(it.asResult()) }
            }
            LogUtils.e("checkDeviceProperties >>>> 支持人形检测 >> $humanBodyResult")
            (humanBodyResult as? LatteResult.Success)?.data?.let {
                controls.add(
                    DeviceControl(
                        R.mipmap.ic_camera_setting_md,
                        R.string.device_person,
                        if (it) R.string.control_off else R.string.control_on,
                        it,
                        type = AbiProperties.CUSTOM_HUMAN_BODY,
                        typeColor = if (it) R.color.color_control_off else R.color.color_control_on,
                        customData = it
                    )
                )
            }
        }
        // 是否支持警报声
        if (deviceProperties.isSupportAlarm) {
            // The alarm tile follows the same rule: it appears only when the query returns a
            // Boolean.
            val alarmResult = tgRequest<Boolean> { continuation ->
                getAlarmStatus { continuation.resume(it.asResult()) }
            }
            (alarmResult as? LatteResult.Success)?.data?.let {
                controls.add(
                    DeviceControl(
                        R.mipmap.ic_btn_alarm_sound,
                        R.string.squirrel_repelling,
                        if (it) R.string.control_off else R.string.control_on,
                        it,
                        type = AbiProperties.ALERT_SOUND,
                        typeColor = if (it) R.color.color_control_off else R.color.color_control_on,
                        customData = it
                    )
                )
            }
        }
        return controls
    }

    /**
     * Any non-success result becomes null, and queryDeviceStatus then skips the service check.
     */
    private suspend fun queryService(deviceId: String): Services? {
        val result = tgRequest<Services> { continuation ->
            Services.query(deviceId) { continuation.resume(it.asResult()) }
        }
        return if (result is LatteResult.Success) {
            result.data
        } else {
            null
        }
    }

    /**
     * Always returns Success. On success it carries the device's real ability. Error results and
     * thrown exceptions both give a fallback ability of 256 with BY_INDEX_NO_NAME.
     */
    private suspend fun queryPresetAbility(deviceFacade: DeviceFacade): Async<PresetInstruction.Ability> {
        return try {
            // 获预置点的配置
            val result =
                tgRequest<PresetInstruction.Ability> { continuation ->
                    val presetInstruction = createPresetInstruction(deviceFacade)
                    // When no instruction can be created, the continuation is resumed with an
                    // error. The suspension therefore always ends, and the fallback is used.
                    presetInstruction?.ability {
                        continuation.resume(it.asResult())
                    } ?: continuation.resume(
                        LatteResult.Error(
                            -1, "data error"
                        )
                    )
                }
            LogUtils.e("queryPresetAbility >> $result")
            if (result is LatteResult.Success) {
                Success(result.data)
            } else {
                Success(
                    PresetInstruction.Ability(
                        256,
                        PresetInstruction.PresetType.BY_INDEX_NO_NAME
                    )
                )
            }
        } catch (e: Exception) {
            LogUtils.e("queryPresetAbility error", e)
            Success(PresetInstruction.Ability(256, PresetInstruction.PresetType.BY_INDEX_NO_NAME))
        }
    }

    /**
     * No action is processed here; every operation is exposed as a public method instead.
     */
    override fun handle(action: DeviceControlAction) {
    }

    /**
     * 更新自动跟踪状态
     */
    fun updateTacking(facade: DeviceFacade, isOpen: Boolean) {
        // The update methods below share this pattern. Take the current tile list if data holds
        // Success, switch data to Loading and send the command. On success, publish the same list
        // with the matching tile changed. On Error, post a toast and store Fail.
        viewModelScope.launch(IO) {
            // The snapshot is taken before Loading is written, because Loading() carries no value
            // and reading afterwards would lose the list.
            val list = (awaitState().data as? Success<List<DeviceControl>>)?.invoke() ?: arrayListOf()
            setState {
                copy(data = Loading())
            }
            val result =
                tgRequest { continuation -> facade.setMotionTrack(isOpen) { continuation.resume(it.asResult()) } }
            // Both Success and SuccessNone count as done.
            if (result is LatteResult.Success || result is LatteResult.SuccessNone) {
                // map returns the same DeviceControl objects, mutated in place, so the previous
                // Success and the new one share these instances.
                val controls = list.map {
                    if (it.type == AbiProperties.AUTO_TRACKING) {
                        it.active = !isOpen
                        it.summary = if (it.active) {
                            R.string.control_off
                        } else {
                            R.string.control_on
                        }
                        it.typeColor = if (it.active) {
                            R.color.color_control_off
                        } else {
                            R.color.color_control_on
                        }
                    }
                    it
                }
                if (controls.isNotEmpty()) {
                    setState {
                        copy(data = Success(controls))
                    }
                }
            } else if (result is LatteResult.Error) {
                _viewEvents.post(DeviceControlEvents.ShowMessageToast(context.getString(R.string.control_failed)))
                setState {
                    copy(data = Fail(Throwable(result.toString())))
                }
            }
        }
    }

    /**
     * 更新人形检测状态
     */
    fun updateHumanBodyState(facade: DeviceFacade, isOpen: Boolean) {
        // Same flow as updateTacking, for the human body tile, driven by setMdStatus. Here the
        // tile's active flag is set equal to isOpen.
        viewModelScope.launch(IO) {
            val list = (awaitState().data as? Success<List<DeviceControl>>)?.invoke() ?: arrayListOf()
            setState {
                copy(data = Loading())
            }
            val result =
                tgRequest { continuation -> facade.setMdStatus(isOpen) { continuation.resume(it.asResult()) } }
            if (result is LatteResult.Success || result is LatteResult.SuccessNone) {
                val controls = list.map {
                    if (it.type == AbiProperties.CUSTOM_HUMAN_BODY) {
                        it.active = isOpen
                        it.summary = if (it.active) {
                            R.string.control_off
                        } else {
                            R.string.control_on
                        }
                        it.typeColor = if (it.active) {
                            R.color.color_control_off
                        } else {
                            R.color.color_control_on
                        }
                    }
                    it
                }
                if (controls.isNotEmpty()) {
                    setState {
                        copy(data = Success(controls))
                    }
                }
            } else if (result is LatteResult.Error) {
                _viewEvents.post(DeviceControlEvents.ShowMessageToast(context.getString(R.string.control_failed)))
                setState {
                    copy(data = Fail(Throwable(result.toString())))
                }
            }
        }
    }

    /**
     * 更新设备的录制配置状态
     */
    fun updateRecordState(
        facade: DeviceFacade,
        isOpen: Boolean,
        recordConfig: RecordingInstruction.RecordingConfigure
    ) {
        // Same flow, for the SD record tile, using setRecordingMode with the caller's recording
        // configuration.
        viewModelScope.launch(IO) {
            val list = (awaitState().data as? Success<List<DeviceControl>>)?.invoke() ?: arrayListOf()
            setState {
                copy(data = Loading())
            }
            // isOpen true sends Mode.OFF; false sends Mode.AUTO.
            val mode = if (isOpen) {
                RecordingInstruction.Mode.OFF
            } else {
                RecordingInstruction.Mode.AUTO
            }
            val result = tgRequest { continuation ->
                facade.setRecordingMode(mode, recordConfig) { continuation.resume(it.asResult()) }
            }
            if (result is LatteResult.Success || result is LatteResult.SuccessNone) {
                val controls = list.map {
                    if (it.type == AbiProperties.CUSTOM_SD_RECORD) {
                        it.active = !isOpen
                        it.summary = if (it.active) {
                            R.string.control_off
                        } else {
                            R.string.control_on
                        }
                        it.typeColor = if (it.active) {
                            R.color.color_control_off
                        } else {
                            R.color.color_control_on
                        }
                    }
                    it
                }
                if (controls.isNotEmpty()) {
                    setState {
                        copy(data = Success(controls))
                    }
                }
            } else if (result is LatteResult.Error) {
                _viewEvents.post(DeviceControlEvents.ShowMessageToast(context.getString(R.string.control_failed)))
                setState {
                    copy(data = Fail(Throwable(result.toString())))
                }
            }
        }
    }

    /**
     * 更新蜂鸣器状态
     */
    fun updateBuzzerStatus(facade: DeviceFacade, state: Boolean) {
        // Same flow, for the alert sound tile, with one difference in each result branch below.
        viewModelScope.launch(IO) {
            val list = (awaitState().data as? Success<List<DeviceControl>>)?.invoke() ?: arrayListOf()
            setState {
                copy(data = Loading())
            }
            val result = tgRequest { continuation ->
                facade.buzzerAlarm(state) { continuation.resume(it.asResult()) }
            }
            // For buzzerAlarm only SuccessNone counts as success, unlike the other update methods,
            // which also accept Success.
            if (result is LatteResult.SuccessNone) {
                val controls = list.map {
                    if (it.type == AbiProperties.ALERT_SOUND) {
                        it.active = state
                        it.summary = if (it.active) {
                            R.string.control_off
                        } else {
                            R.string.control_on
                        }
                        it.typeColor = if (it.active) {
                            R.color.color_control_off
                        } else {
                            R.color.color_control_on
                        }
                    }
                    it
                }
                if (controls.isNotEmpty()) {
                    setState {
                        copy(data = Success(controls))
                    }
                }
            } else if (result is LatteResult.Error) {
                // No toast is posted on this failure; only Fail is stored.
                setState {
                    copy(data = Fail(Throwable(result.toString())))
                }
            }
        }
    }

    /**
     * 查询Zoom状态
     */
    suspend fun queryZoom(facade: DeviceFacade, ptzCameraIndex: Int = 0) {
        // Runs in the caller's coroutine and dispatcher, because it is a suspend function rather
        // than a launch.
        setState {
            copy(zoomValue = Loading())
        }
        val result = tgRequest<Float> { continuation ->
            facade.getZoom(ptzCameraIndex) { continuation.resume(it.asResult()) }
        }
        LogUtils.e("camera index[${ptzCameraIndex}] zoom value :: $result")
        if (result is LatteResult.Success) {
            // The stored value is the starting point for the steps in updateZoomValue.
            val value = result.data.toFloat()
            setState {
                copy(zoomValue = Success(value))
            }
        } else if (result is LatteResult.Error) {
            setState {
                copy(zoomValue = Fail(Throwable(result.toString())))
            }
        }
    }

    /**
     * 更新Zoom的值
     */
    fun updateZoomValue(
        facade: DeviceFacade,
        ptzCameraIndex: Int = 0,
        isAdd: Boolean = true
    ) {
        viewModelScope.launch {
            // invoke returns the value carried by the Async, so both Success and a Fail holding
            // the last attempted value work here. Loading() and Uninitialized give null, and the
            // step then starts from 0.
            val value = awaitState().zoomValue.invoke() ?: 0f

            setState {
                copy(zoomValue = Loading())
            }
            // Steps are 0.1, kept within 0 to 1. For example, 0.95 plus 0.1 gives 1.05, capped to
            // 1.0; 0.05 minus 0.1 gives -0.05, raised to 0.0.
            val updateValue = if (isAdd) {
                min(value + 0.1f, 1f)
            } else {
                max(value - 0.1f, 0f)
            }

            val result = tgRequest { continuation ->
                facade.setZoom(
                    ptzCameraIndex,
                    updateValue
                ) { continuation.resume(it.asResult()) }
            }
            // State is updated only after the device accepts the value, so zoomValue shows Loading
            // while the call is pending.
            if (result is LatteResult.Success || result is LatteResult.SuccessNone) {
                setState {
                    copy(zoomValue = Success(updateValue))
                }
            } else if (result is LatteResult.Error) {
                setState {
                    // Fail keeps updateValue, so the next press steps from the attempted value
                    // rather than from 0.
                    copy(zoomValue = Fail(Throwable(result.toString()), updateValue))
                }
                _viewEvents.post(DeviceControlEvents.ShowMessageToast(context.getString(R.string.control_failed)))
            }
        }
    }

    /**
     * 做推拉杆控制，进行放大
     */
    fun updateZoomIn(facade: DeviceFacade, ptzCameraIndex: Int = 0) {
        // Sends the RIGHT direction for the given camera index. Zoom state is not changed; only an
        // Error is reported, as a toast.
        viewModelScope.launch {
            val result = tgRequest { continuation ->
                facade.startPTZZoomLeftRightControl(
                    ptzCameraIndex,
                    PTZPanControl.RIGHT
                ) { continuation.resume(it.asResult()) }
            }
            if (result is LatteResult.Error) {
                _viewEvents.post(DeviceControlEvents.ShowMessageToast(context.getString(R.string.control_failed)))
            }
        }
    }

    /**
     * 做推拉杆控制，进行缩小
     */
    fun updateZoomOut(facade: DeviceFacade, ptzCameraIndex: Int = 0) {
        // Mirror of updateZoomIn, using the LEFT direction.
        viewModelScope.launch {
            val result = tgRequest { continuation ->
                facade.startPTZZoomLeftRightControl(
                    ptzCameraIndex,
                    PTZPanControl.LEFT
                ) { continuation.resume(it.asResult()) }
            }
            if (result is LatteResult.Error) {
                _viewEvents.post(DeviceControlEvents.ShowMessageToast(context.getString(R.string.control_failed)))
            }
        }
    }

    /**
     * 停止推拉杆控制
     */
    fun updateZoomStop(facade: DeviceFacade, ptzCameraIndex: Int = 0) {
        // Sends the stop call for the given camera index, ending a movement begun by updateZoomIn
        // or updateZoomOut.
        viewModelScope.launch {
            val result = tgRequest { continuation ->
                facade.stopPTZZoomLeftRightControl(
                    ptzCameraIndex
                ) { continuation.resume(it.asResult()) }
            }
            if (result is LatteResult.Error) {
                _viewEvents.post(DeviceControlEvents.ShowMessageToast(context.getString(R.string.control_failed)))
            }
        }
    }

    /**
     * 更新预置点
     * @param index 预置点的index 索引号
     */
    fun updatePreset(
        facade: DeviceFacade,
        ability: PresetInstruction.Ability,
        index: Int,
        consumer: Consumer<Ret>
    ) {
        // Uses the shared cached instruction. If none can be created, nothing is sent and consumer
        // is never called.
        val id = createPresetInstruction(facade)
        // The index is narrowed to Short, so values outside -32768..32767 wrap; for example, 40000
        // becomes -25536. Both name fields are passed as null.
        id?.update(
            PresetInstruction.PresetPoint(ability.type, index.toShort(), null, null),
            consumer
        )
    }

    fun queryPresetAll(facade: DeviceFacade): Flow<LatteResult<PresetInstruction.PresetPointResp>> = flow {
        // Each collection emits one item, computed on IO by the use case.
        emit(allPresetInstructionUseCase.invoke(facade))
    }.flowOn(IO)

    fun updateMotionDetect(deviceFacadeDelegate: DeviceFacadeDelegate, enable: Boolean) {
        viewModelScope.launch {
            // Works from the area already loaded by currentMotionDetectArea. If a request is in
            // flight, or no area has been loaded, this is a no-op.
            val asArea = awaitState().motionDetectArea

            if (asArea is Loading) {
                return@launch
            }

            // invoke yields the carried value, so Uninitialized, or a Fail without a value, exits
            // here.
            val mdArea = asArea.invoke() ?: return@launch


            setState {
                copy(motionDetectArea = Loading())
            }

            var rects: List<MotionDetectAreaInstruction.Rect>? = null
            var polys: List<MotionDetectAreaInstruction.Polygon>? = null

            // Only the shape list that matches the area type is sent; the other one is null.
            if (mdArea.areaType == MotionDetectAreaInstruction.MotionaDetectAreaType.RECTS) {
                rects = mdArea.rects
            } else {
                polys = mdArea.polygons
            }

            // The new area copies the sensitivity, area type and both zone values from the loaded
            // area; only enabled and the shape lists are set here.
            val result = MotionDetectAreaInstruction.MotionDetectArea(
                !enable,
                mdArea.sensitivity,
                mdArea.areaType,
                mdArea.hasZone,
                mdArea.excludeZone,
                rects,
                polys
            )

            val updateResult = tgRequest { continuation ->
                deviceFacadeDelegate.deviceFacade.createMotionDetectAreaInstruction()
                    .update(result) { continuation.resume(it.asResult()) }
            }
            // isSuccess decides the outcome. Unlike the tile update methods, neither branch posts
            // a toast.
            if (updateResult.isSuccess()) {
                // On success the new area is stored and md_enabled is written to the local
                // attribute values. convertDeviceControl reads that key for the motion detection
                // tile.
                setState {
                    copy(motionDetectArea = Success(result))
                }

                // 更新本地状态
                deviceFacadeDelegate.updateAttrValueLocal(mutableMapOf("md_enabled" to result.enabled))
            } else {
                // On failure the previously loaded area is restored, so the screen returns to the
                // last area read from the device.
                setState {
                    copy(motionDetectArea = Success(mdArea))
                }
            }
        }
    }

    fun currentMotionDetectArea(facade: DeviceFacade) {
        // Loads the area that updateMotionDetect depends on, so call this before toggling motion
        // detection.
        viewModelScope.launch {
            setState {
                copy(motionDetectArea = Loading())
            }

            val instruction = facade.createMotionDetectAreaInstruction()
            // Result kinds other than Success and Error fall through without a state change.
            when (val updateResult = tgRequest<MotionDetectAreaInstruction.MotionDetectArea> { continuation ->
                instruction.get { continuation.resume(it.asResult()) }
            }) {
                is LatteResult.Success -> {
                    LogUtils.e("查询结果: ${GsonUtils.toJson(updateResult.data)}")
                    setState {
                        copy(motionDetectArea = Success(updateResult.data))
                    }
                }

                is LatteResult.Error -> {
                    setState {
                        copy(motionDetectArea = Fail(Throwable(updateResult.toString())))
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Lets Mavericks build this view model through Hilt, which uses the assisted Factory below.
     */
    companion object : MavericksViewModelFactory<DeviceControlViewModel, DeviceControlState> by HiltMavericksViewModelFactory(
        DeviceControlViewModel::class.java
    )

    /**
     * Hilt supplies the injected dependencies; only the initial state is passed in at creation.
     */
    @AssistedFactory
    interface Factory :
        AssistedViewModelFactory<DeviceControlViewModel, DeviceControlState> {
        override fun create(state: DeviceControlState): DeviceControlViewModel
    }
}
