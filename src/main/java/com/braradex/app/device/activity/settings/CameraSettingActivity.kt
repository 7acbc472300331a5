/*
 * Shows and edits the settings of one camera, identified by deviceId, which must be set before
 * initView runs or the screen closes. initView builds a DeviceFacadeDelegate and hands it to the
 * view model. It then polls until the delegate is connected before querying base and PIR status.
 * initObserve fills every row from the device record, its attributes and its stored values, and
 * starts one online check that connects the delegate. Most row taps pass through clickCheck, and
 * each toggle sends a command through vm.deviceFacadeDelegate, showing loading until a result
 * arrives and silently reverting its switch on failure.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.popup.MicSensPopup
import com.braradex.app.device.databinding.ActivityCameraSettingBinding
import com.braradex.app.device.event.PropertyModifyEvent
import com.braradex.app.device.event.UnbindDeviceEvent
import com.braradex.app.device.event.UpdateDeviceName
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.popup.CommonSinglePopup
import com.braradex.app.device.vm.DeviceSettingsActions
import com.braradex.app.device.vm.DeviceSettingsEvents
import com.braradex.app.device.vm.DeviceSettingsState
import com.braradex.app.device.vm.DeviceSettingsViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.event.AppLifecycleEvent
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.postEvent
import com.braradex.core.common.ktx.showFailedToast
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.database.model.isSupportCustomAlarm
import com.braradex.core.data.database.model.isSupportCustomBody
import com.braradex.core.data.database.model.isSupportCustomBodyTrack
import com.braradex.core.data.database.model.isSupportLowBattery
import com.braradex.core.data.database.model.isSupportMicSens
import com.braradex.core.data.database.model.isSupportRecordConf
import com.braradex.core.data.database.model.isSupportRotateVideo
import com.braradex.core.data.database.model.isSupportSoundAlarm
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.result.isSuccess
import com.braradex.core.ui.ktx.onLeftClick
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.core.universal.instructions.BasicInstruction
import com.brirolin.core.universal.instructions.PIRInstruction
import com.brirolin.core.universal.instructions.PtzInstruction
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class CameraSettingActivity : BaseBindingActivity<ActivityCameraSettingBinding>() {
    internal val vm: DeviceSettingsViewModel by viewModel()
    private val isKeepAwake = AtomicBoolean(false)
    private val queryProperties = AtomicBoolean(false)
    /**
     * Starts at MIDDLE. It is replaced by the stored "pir" value in initObserve and by each
     * successful updatePIR, and it supplies the label shown on the PIR row.
     */
    internal var currentPirSensitivity = PIRInstruction.Sensitive.MIDDLE
    /**
     * Created on first access. Each value chosen in the popup is sent straight to the device
     * through updateMicSens.
     */
    internal val micSensPopup by lazy {
        getXPopup()
            .moveUpToKeyboard(false)
            .asCustom(MicSensPopup.with(this).setOnValueChange { updateMicSens(it) }) as MicSensPopup
    }
    /**
     * Reuses the MicSensPopup layout under the speaker title, but routes chosen values to
     * updateVolume instead of the mic sensitivity command.
     */
    internal val volumePopup by lazy {
        getXPopup()
            .moveUpToKeyboard(false)
            .asCustom(MicSensPopup.with(this).setTitle(getString(R.string.settings_speaker))
                .setOnValueChange { updateVolume(it) }) as MicSensPopup
    }
    /**
     * Set only after the view model reports a successful unbind. queryOnLineState checks it so a
     * device that was just deleted is not reconnected.
     */
    private val isDelete = AtomicBoolean(false)
    /**
     * Set by the first queryOnLineState call that passes its checks. Later emissions of the device
     * observer therefore never start a second online check or connect again.
     */
    private val isConnected = AtomicBoolean(false)
    @JvmField
    var deviceId = ""
    /**
     * Comes from the device record. Owners see the full settings and their delete unbinds the
     * device; other users see fewer rows and their delete leaves the share.
     */
    private var isOwner = false
    internal var device: DeviceEntity? = null
    /**
     * Starts false, so clickCheck rejects taps until the device record reports online or the
     * online query below returns true.
     */
    private var isOnline = false
    internal lateinit var ptzInstruction: PtzInstruction
    internal var isSupportLowBattery = false
    /**
     * Registration happens at construction, before any lifecycle callback. The reset of
     * AlarmInsActivity.lastLoadTimes to 0 is repeated each time this screen is created.
     */
    init {
        bindEventBus(this)
        AlarmInsActivity.lastLoadTimes = 0
    }

    override fun getBinding(inflater: LayoutInflater) = ActivityCameraSettingBinding.inflate(inflater)

    override fun getStatusColor(): Int = android.R.color.white
    /**
     * Holds pairs of a label resource and a sleep time in seconds. It is filled in initView and
     * matched against wakeUpTime.
     */
    internal val sleepAdapter = SleepAdapter()
    internal val pirSensAdapter = PirSensAdapter()
    override fun initView() {
        super.initView()
        // Without a device id no delegate or query can be built, so the screen closes and returns
        // before any of the setup below.
        if (deviceId.length == 0) {
            finish()
            return
        }
        binding.titleBar.onLeftClick().observeOnEach {
            finish()
        }

        // The delegate is built with the application context rather than the activity, and with
        // the view model's daoWrapper for data access.
        val delegate = DeviceFacadeDelegate(
            applicationContext,
            deviceId,
            vm.daoWrapper,
            true,
        )
        val deviceFacade = delegate.getDeviceFacade()
        ptzInstruction = PtzInstruction(deviceFacade)
        // Polls every 500 ms until the delegate reports a connection, then queries base status and
        // PIR once and stops. The loop also ends when lifecycleScope is cancelled.
        lifecycleScope.launch {
            // Wait for device to be connected before querying status
            while (isActive) {
                // If this check runs before vm.deviceFacadeDelegate is assigned below, the
                // null-safe comparison is false and the loop simply waits and retries.
                if (vm.deviceFacadeDelegate?.isConnected() == true) {
                    delegate.queryBaseStatus()
                    delegate.queryPIR()
                    break
                }
                delay(500)
            }
        }
        // Every later command, and the online check, go through vm.deviceFacadeDelegate, so this
        // assignment is what makes them reach the device.
        vm.deviceFacadeDelegate = delegate

        // Sleep times are stored in seconds: 5 * 60 = 300, 10 * 60 = 600 and 15 * 60 = 900, and
        // they are compared with the device's awake_time value.
        sleepAdapter.addAll(
            mutableListOf(
                R.string.sleep_5 to 5 * 60,
                R.string.sleep_10 to 10 * 60,
                R.string.sleep_15 to 15 * 60,
            )
        )
        // The order is OFF, LOW, MIDDLE, HIGH, so adapter index 0 means detection is off.
        // getPirLabelByValue repeats the same pairs to label the row.
        val pirAdapterList = listOf(
            getString(R.string.action_yet_open) to PIRInstruction.Sensitive.OFF,
            getString(R.string.settings_pir_sensitivity_low) to PIRInstruction.Sensitive.LOW,
            getString(R.string.settings_pir_sensitivity_medium) to PIRInstruction.Sensitive.MIDDLE,
            getString(R.string.settings_pir_sensitivity_high) to PIRInstruction.Sensitive.HIGH,
        )
        pirSensAdapter.addAll(pirAdapterList)
    }
    override fun initClicks() {

        binding.deviceName.debouncedClicks {
            ARouter.getInstance()
                .build("/device/info")
                .withString("deviceId",deviceId)
                .navigation()
        }

        binding.deviceService.debouncedClicks {
            lifecycleScope.launch {
                deviceServiceAction(this@CameraSettingActivity)
            }
        }

        binding.deviceCloudService.debouncedClicks {
            lifecycleScope.launch {
                deviceCloudServiceAction(this@CameraSettingActivity)
            }
        }

        binding.itemShare.debouncedClicks {
            ARouter.getInstance().build("/device/share")
                .withString("deviceId", deviceId)
                .withString("deviceName", device?.name)
                .navigation()
        }

        binding.itemVideo.debouncedClicks {
            clickCheck {
                openVideoSettings(this@CameraSettingActivity)
            }
        }
        binding.itemPicture.debouncedClicks {
            clickCheck {
                openPictureSettings(this@CameraSettingActivity)
            }
        }

        binding.itemNightMode.debouncedClicks {
            clickCheck {
                nightModeAction(it, this@CameraSettingActivity)
            }
        }

        // Owners get a titled dialog that unbinds the device; other users get an untitled dialog
        // that only leaves the share. Cancelling does nothing.
        binding.btnDelete.debouncedClicks {
            getXPopup()
                .setPopupCallback(deleteDialogCallback(this@CameraSettingActivity))
                .asConfirm(
                    if (isOwner) getString(R.string.delete_device_title) else "",
                    getString(if (isOwner) R.string.dialog_delete_device_desc else R.string.settings_exit_share_confirm),
                    getString(com.just.agentweb.R.string.agentweb_cancel), getString(if (isOwner) R.string.delete_device_confirm else R.string.confirm),
                    {
                        // isOwner is read when confirm is pressed, so it uses the value from the
                        // latest device emission.
                        vm.handle(if (isOwner) DeviceSettingsActions.UnbindAction(deviceId) else DeviceSettingsActions.QuitSharedAction(deviceId))
                    }, null, false
                )
                .apply {
                    // The confirm button is recoloured with the error colour after asConfirm
                    // creates the view and before show.
                    confirmTextView.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            com.braradex.core.common.R.color.global_customize_fixed_color_error
                        )
                    )
                }
                .show()
        }

        binding.itemSdcardRecord.debouncedClicks {
            clickCheck { sdcardRecordAction(this) }
        }

        binding.itemNewNotification.debouncedClicks {
            clickCheck { newNotificationAction(this) }
        }

        binding.itemDeviceReboot.debouncedClicks {
            clickCheck { deviceRebootAction(this) }
        }

        binding.itemSpeaker.debouncedClicks {
            clickCheck { speakerAction(it, this) }
        }
        binding.deviceSleep.debouncedClicks {
            clickCheck { showSleepTimeDialog() }
        }

        // This listener is not wrapped in clickCheck, so the buzzer command is sent whatever the
        // online state.
        binding.switchAlarm.setOnCheckedChangeListener { _, isChecked ->
            updateAlarmSoundState(isChecked)
        }

        binding.itemMoreSetting.debouncedClicks {
            clickCheck { moreSettingAction(this) }
        }

        // 设备巡航
        binding.itemDeviceCruise.debouncedClicks {
            clickCheck { deviceCruiseAction(this) }
        }

        // 运动检测
        binding.itemMd.debouncedClicks {
            clickCheck { mdAction(this) }
        }

        binding.swItemMic.setOnCheckedChangeListener { _, isChecked ->
            clickCheck {
                updateMicState(isChecked)
            }
        }

        binding.itemYunReset.debouncedClicks {
            clickCheck { showResetTips() }
        }

        binding.itemMicSens.debouncedClicks {
            clickCheck { micSensAction(it, this) }
        }

        binding.itemSquirrelRepelling.debouncedClicks {
            clickCheck {
                squirrelRepellingAction(this)
            }
        }
        binding.swItemSoundAlarm.setOnCheckedChangeListener { _, isChecked ->
            clickCheck {
                updateSoundAlarmState(isChecked)
            }
        }
        binding.itemMotionTrack.debouncedClicks {
            clickCheck { motionTrackAction(this) }
        }
        binding.itemCustomBody.debouncedClicks {
            clickCheck { customBodyAction(this) }
        }
        binding.swAlarmLump.setOnCheckedChangeListener { _, isChecked ->
            clickCheck { updateAlarmLightState(isChecked) }
        }
        binding.swLed.setOnCheckedChangeListener { _, isChecked ->
            clickCheck { updateLedInstructionState(isChecked) }
        }
        binding.itemPirSetting.debouncedClicks {
            clickCheck {
                showPirSensitivityDialog()
            }
        }
    }

    /**
     * Gate for device commands. It runs the action only while isOnline is true; otherwise it shows
     * the offline toast and drops the action.
     */
    private fun clickCheck(action: () -> Unit) {
        if (isOnline) {
            action()
        } else {
            showFailedToast(R.string.camera_offline)
        }
    }

    // <editor-fold desc="操作回调">
    private fun updateMicState(isChecked: Boolean) {
        // The delegate returns a flow: loading appears when collection starts and is hidden on
        // each emitted result.
        vm.deviceFacadeDelegate?.updateMicState(isChecked)?.onStart {
            showLoading()
        }?.observeOnEach {
            hideLoading()
            if (!isSuccess(it)) {
                // The NoEvent setter restores the previous state without firing the change
                // listener again, which would otherwise send a second command.
                binding.swItemMic.setCheckedImmediatelyNoEvent(!isChecked)
            }
        }
    }

    /**
     * Same pattern as updateMicState, applied to the sound alarm switch.
     */
    internal fun updateSoundAlarmState(isChecked: Boolean) {
        vm.deviceFacadeDelegate?.updateSoundAlarmStateFlow(isChecked)
            ?.onStart {
                showLoading()
            }?.observeOnEach {
                hideLoading()
                if (!isSuccess(it)) {
                    binding.swItemSoundAlarm.setCheckedImmediatelyNoEvent(!isChecked)
                }
            }
    }

    /**
     * Same pattern for the buzzer. A failed result flips switchAlarm back without triggering this
     * listener again.
     */
    private fun updateAlarmSoundState(isChecked: Boolean) {
        vm.deviceFacadeDelegate?.updateAlarmBuzzerStatus(isChecked)
            ?.onStart {
                showLoading()
            }?.observeOnEach {
                hideLoading()
                if (!isSuccess(it)) {
                    binding.switchAlarm.setCheckedImmediatelyNoEvent(!isChecked)
                }
            }
    }

    /**
     * Here only a LatteResult.Error counts as failure and also shows a control-failed toast,
     * instead of the isSuccess check used above.
     */
    private fun updateAutoTracking(active: Boolean) {
        vm.deviceFacadeDelegate?.updateAutoTracking(active)
            ?.onStart {
                showLoading()
            }?.observeOnEach {
                hideLoading()
                if (it is LatteResult.Error) {
                    binding.switchAlarm.setCheckedImmediatelyNoEvent(!active)
                    ToastUtils.showShort(R.string.control_failed)
                }
            }
    }

    /**
     * The result is not inspected. Any emission only hides loading, so the row text is left as it
     * was.
     */
    private fun updateMicSens(value: Int) {
        vm.deviceFacadeDelegate?.updateMicSens(value)
            ?.onStart {
                showLoading()
            }?.observeOnEach {
                hideLoading()
            }
    }

    /**
     * Like updateMicSens, this only hides loading on any emission and does not update the speaker
     * row from the result.
     */
    internal fun updateVolume(value: Int) {
        vm.deviceFacadeDelegate?.updateTurnVol(value)
            ?.onStart {
                showLoading()
            }?.observeOnEach {
                hideLoading()
            }
    }

    internal fun updateLedInstructionState(isChecked: Boolean) {
        vm.deviceFacadeDelegate?.updateStatusLightFlow(isChecked)?.onStart {
            showLoading()
        }?.observeOnEach {
            hideLoading()
            if (!isSuccess(it)) {
                binding.swLed.setCheckedImmediatelyNoEvent(!isChecked)
            }
        }
    }
    internal fun updateAlarmLightState(isChecked: Boolean) {
        vm.deviceFacadeDelegate?.updateAlarmLightStatus(isChecked)?.onStart {
            showLoading()
        }?.observeOnEach {
            hideLoading()
            if (!isSuccess(it)) {
                binding.swAlarmLump.setCheckedImmediatelyNoEvent(!isChecked)
            }
        }
    }
    /**
     * There is no switch to revert. Success stores the new level so the dialog and row reflect it,
     * and an error shows a toast.
     */
    internal fun updatePIR(sensitive: PIRInstruction.Sensitive) {
        vm.deviceFacadeDelegate?.updatePIRSensitive(sensitive)?.onStart {
            showLoading()
        }?.observeOnEach {
            hideLoading()
            if (it is LatteResult.Success) {
                currentPirSensitivity = sensitive
            }
            if (it is LatteResult.Error) {
                ToastUtils.showShort(R.string.control_failed)
            }
        }
    }
    /**
     * Preselects the option whose seconds equal wakeUpTime. For example, a stored value of 600
     * selects sleep_10 at index 1, and an unmatched value gives index -1.
     */
    internal fun showSleepTimeDialog() {
        LogUtils.e("showSleepTimeDialog")
        lifecycleScope.launch {
            getXPopup()
                .moveUpToKeyboard(false)
                .asCustom(
                    CommonSinglePopup(this@CameraSettingActivity)
                        .setTitle(getString(R.string.item_device_sleep))
                        .setAdapter(sleepAdapter)
                        .setSelectedIndex(sleepAdapter.items.indexOfFirst { it.second == wakeUpTime })
                        .setOnConfirmListener(sleepConfirmListener(this@CameraSettingActivity))
                ).show()
        }
    }

    /**
     * The adapter selection is refreshed before the popup is built, so setSelectedIndex reads the
     * up-to-date pirSensAdapter.selectedIndex.
     */
    internal fun showPirSensitivityDialog() {
        lifecycleScope.launch {
            pirSensAdapter.setSelectedOfFirst(pirSelectedOfFirstAction(this@CameraSettingActivity))
            pirSensAdapter.notifyDataSetChanged()
            getXPopup()
                .moveUpToKeyboard(false)
                .asCustom(
                    CommonSinglePopup(this@CameraSettingActivity)
                        .setTitle(getString(R.string.detection_sensitivity))
                        .setSelectedIndex(pirSensAdapter.selectedIndex)
                        .setAdapter(pirSensAdapter)
                        .setOnConfirmListener(pirConfirmListener(this@CameraSettingActivity))
                ).show()
        }
    }

    // </editor-fold>

    private var wakeUpTime = 0
    /**
     * The collector runs on every emission, so all rows are rewritten each time the device or its
     * attributes change. Results that are not a success are ignored.
     */
    override fun initObserve() {
        // Observe device and attr
        vm.getDeviceAndAttr(deviceId).observeOnEach { result ->
            if (result is LatteResult.Success) {
                val deviceAndAttr = result.data
                device = deviceAndAttr.device
                val attr = deviceAndAttr.attr
                val attrValue = deviceAndAttr.attrValue?.data
                val deviceNow = device!!

                isOwner = deviceNow.isOwner
                isSupportLowBattery = attr.isSupportLowBattery()
                // This online flag is overwritten later by queryOnLineState once its query
                // returns.
                isOnline = deviceNow.online
                val isLanMode = deviceNow.isLanMode
                val isWifi = deviceNow.isWifi

                binding.deviceName.setRightText(deviceNow.name)
                binding.basicOwner.isVisible = isOwner
                binding.otherTitle.isVisible = isOwner
                binding.otherSettings.isVisible = isOwner
                binding.itemSdcardRecord.isVisible = isOwner
                // Hidden for Wi-Fi devices. Share, notification and more-settings rows are hidden
                // in LAN mode, and share is also limited to owners.
                binding.deviceService.isVisible = !isWifi
                binding.itemShare.isVisible = !isLanMode && isOwner
                binding.itemNewNotification.isVisible = !isLanMode
                binding.itemMoreSetting.isVisible = !isLanMode
                binding.itemVideo.isVisible = attr?.let { it.isSupportRecordConf() } == true && isOwner
                binding.itemSpeaker.isVisible =
                    attr?.let { it.isSupportTurnVol() } == true && isOwner
                binding.itemMotionTrack.isVisible =
                    attr?.let { it.isSupportAutoTracking() } == true && isOwner
                binding.itemSquirrelRepelling.isVisible =
                    attr?.let { it.isSupportAlarmSound() } == true && isOwner
                // For owners whose device supports alarm sound but not custom alarms, an inline
                // buzzer switch replaces the row action: the arrow is removed and the row
                // disabled.
                if (isOwner && attr?.run { !attr.isSupportCustomAlarm() && isSupportAlarmSound() } == true) {
                    binding.switchAlarm.isVisible = true
                    binding.itemSquirrelRepelling.setRightDrawable(null)
                    binding.itemSquirrelRepelling.isEnabled = false
                }

                binding.itemCustomBody.isVisible = (attr.isSupportCustomBody() || attr.isSupportCustomBodyTrack()) && isOwner
                binding.itemLed.isVisible = attr?.let{ it.isSupportStatusLed() } == true && isOwner
                val isSupportDoubleLight = attr?.isSupportDoubleLight() ?: false
                val isSupportDayNight = attr?.isSupportDayNight() ?: false

                // Auto day-night gives "2". Day-night with double light gives "3". Without
                // day-night, double light gives "1" and neither gives "0". Day-night alone falls
                // to else and gives "2".
                val nightMode = when {
                    attr?.isSupportAutoDayNight() == true -> CameraSettingActivity.Companion.NIGHT_SUPPORT_NIGHT
                    isSupportDayNight && isSupportDoubleLight -> CameraSettingActivity.Companion.NIGHT_SUPPORT_BOTH
                    !isSupportDayNight -> if (isSupportDoubleLight) {
                        CameraSettingActivity.Companion.NIGHT_SUPPORT_LIGHT
                    } else {
                        CameraSettingActivity.Companion.NIGHT_SUPPORT_NONE
                    }

                    else -> CameraSettingActivity.Companion.NIGHT_SUPPORT_NIGHT
                }

                // The row shows only for "2" or "3" and only for owners. Its tag keeps the code
                // for the click handler, and "3" switches the label to the night-light text.
                binding.itemNightMode.isVisible = nightMode in arrayOf(CameraSettingActivity.Companion.NIGHT_SUPPORT_BOTH, CameraSettingActivity.Companion.NIGHT_SUPPORT_NIGHT) && isOwner
                binding.itemNightMode.tag = nightMode
                binding.itemNightMode.setLeftText(if (nightMode == CameraSettingActivity.Companion.NIGHT_SUPPORT_BOTH) R.string.settings_night_light_mode else R.string.settings_night_mode)

                binding.itemMd.isVisible =
                    attr?.isSupportMDCapabilities() == true && isOwner
                binding.itemYunReset.isVisible =
                    attr?.isSupportPTZRest() == true && isOwner
                binding.itemMicSens.isVisible = attr.isSupportMicSens()&& isOwner
                binding.itemVideo.isVisible = attr.isSupportRecordConf() && isOwner
                binding.itemSoundAlarm.isVisible = attr.isSupportSoundAlarm() && isOwner
                binding.itemPicture.isVisible = attr.isSupportRotateVideo() && isOwner



                // Stored attribute values are only read for owners, because the rows they fill are
                // owner-only.
                if (isOwner) {
                    // <editor-fold desc="设备休眠">
                    attrValue?.get("awake_time")?.let { it as? Number }?.apply {
                        toInt().let {
                            LogUtils.e("awakeTime >>>> $it")
                            wakeUpTime = it
                            sleepAdapter.items.firstOrNull { (_, time) -> time == wakeUpTime }?.let { a ->
                                binding.deviceSleep.setRightText(a.first)
                                sleepAdapter.setSelectedIndex(sleepAdapter.items.indexOf(a))
                            }
                        }
                    }
                    // </editor-fold>

                    // <editor-fold desc="扬声器音量">
                    val speakerVolume =
                        (attrValue?.get("speaker_volume") as? Number)?.let {
                            it.toInt()
                        } ?: 0
                    // A missing or non-numeric value becomes 0 and shows "0", while a negative
                    // value shows empty text. The tag keeps the number either way.
                    binding.itemSpeaker.setRightText(if (speakerVolume >= 0) speakerVolume.toString() else "")
                    binding.itemSpeaker.tag = speakerVolume
                    // </editor-fold>

                    // <editor-fold desc="报警声 开关">
                    val alarm = attrValue?.get("is_alarm_sound") as? Boolean
                        ?: false
                    // Missing or non-Boolean values count as off, and the NoEvent setters keep
                    // these initial states from sending commands.
                    binding.switchAlarm.setCheckedNoEvent(alarm)
                    // </editor-fold>

                    // <editor-fold desc="麦克风 开关">
                    val mic = attrValue?.get("mic_state") as? Boolean ?: false
                    binding.swItemMic.setCheckedImmediatelyNoEvent(mic)
                    // </editor-fold>

                    // <editor-fold desc="麦克风灵敏度">
                    attrValue?.get("mic_sens")?.let { it as? Number }?.apply {
                        toInt().let {
                            binding.itemMicSens.setRightText(it.toString())
                            binding.itemMicSens.tag = it
                        }
                    }
                    // </editor-fold>

                    // <editor-fold desc="声音报警 / 报警灯 开关">
                    val soundAlarm = attrValue?.get("sound_alarm_value") as? Boolean ?: false
                    binding.swItemSoundAlarm.setCheckedImmediatelyNoEvent(soundAlarm)
                    val customAlarmLight = attrValue?.get("custom_alarm_light") as? Boolean ?: false
                    binding.swAlarmLump.setCheckedImmediatelyNoEvent(customAlarmLight)
                    // </editor-fold>
                    // <editor-fold desc="status-led 开关">
                    val led = attrValue?.get("status-led") as? Boolean ?: false
                    binding.swLed.setCheckedImmediatelyNoEvent(led)
                    // </editor-fold>

                    queryOnLineState()

                    // Runs only while the PIR row is visible. The stored string is matched to a
                    // Sensitive name ignoring case, so "low" selects LOW.
                    if (binding.itemPirSetting.isVisible) {
                        (attrValue?.get("pir") as? String)?.let {
                            currentPirSensitivity =
                                PIRInstruction.Sensitive.values().firstOrNull { sens -> sens.name.equals(it, true) }!!
                        }
                        binding.itemPirSetting.setRightText(getPirLabelByValue(currentPirSensitivity))
                    }
                }

                // The advanced header and its content show when at least one of the five advanced
                // rows is visible.
                binding.settingsAdvancedTitle.isVisible =
                    binding.itemNewNotification.isVisible || binding.itemMotionTrack.isVisible || binding.itemSoundAlarm.isVisible || binding.itemMd.isVisible || binding.itemSquirrelRepelling.isVisible
                binding.settingsAdvancedContent.isVisible =
                    binding.itemNewNotification.isVisible || binding.itemMotionTrack.isVisible || binding.itemSoundAlarm.isVisible || binding.itemMd.isVisible || binding.itemSquirrelRepelling.isVisible
            }
        }

        vm.onEach(action = initObserveEvents())
        vm.viewEvents.stream().observeOnEach {
            when (it) {
                is DeviceSettingsEvents.ToastMessageEvent -> {
                    ToastUtils.showShort(it.message)
                }
                is DeviceSettingsEvents.UnbindSuccessEvent -> {
                    // isDelete is marked first so no later online check reconnects. The activity
                    // then posts UnbindDeviceEvent for other listeners, shows the success toast
                    // and closes.
                    isDelete.set(true)
                    postEvent(UnbindDeviceEvent(deviceId))
                    ToastUtils.showShort(R.string.delete_success)
                    finish()
                }
                else -> {}
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * Rebuilds the same pairs as the PIR adapter and returns the label of the matching level, or
     * an empty string when none matches.
     */
    private fun getPirLabelByValue(value: PIRInstruction.Sensitive): String {
        val list = listOf(
            getString(R.string.action_yet_open) to PIRInstruction.Sensitive.OFF,
            getString(R.string.settings_pir_sensitivity_low) to PIRInstruction.Sensitive.LOW,
            getString(R.string.settings_pir_sensitivity_medium) to PIRInstruction.Sensitive.MIDDLE,
            getString(R.string.settings_pir_sensitivity_high) to PIRInstruction.Sensitive.HIGH,
        )
        return list.firstOrNull { it.second ==value }?.first ?: ""
    }

    private fun sendKeepAwake() {}

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // The keep-awake flag is cleared whenever the screen leaves the foreground.
        isKeepAwake.set(false)
    }

    /**
     * Runs at most once per activity, and never without a device id or after a delete. isConnected
     * is set before any connect so repeated emissions skip it.
     */
    private fun queryOnLineState() {
        if (deviceId.length > 0 && !isConnected.get() && !isDelete.get()) {
            isConnected.set(true)
            // In LAN mode the delegate connects directly. Otherwise the view model's online query
            // decides: online connects, offline hides loading and shows the offline toast.
            if (vm.deviceFacadeDelegate?.isLanMode() == true) {
                vm.deviceFacadeDelegate?.connect()
            } else {
                vm.queryOnLineState(deviceId).observeOnEach {
                    // Each result overwrites isOnline, so clickCheck follows the latest answer.
                    isOnline = it
                    if (it) {
                        vm.deviceFacadeDelegate?.connect()
                    } else {
                        vm.handle(DeviceSettingsActions.HideLoading)
                        showFailedToast(R.string.camera_offline)
                    }
                }
            }
        }
    }

    /**
     * The confirm dialog has no title and empty cancel text. Its confirm button is tinted with the
     * main colour once created, and confirming runs resetDi.
     */
    private fun showResetTips() {
        getXPopup()
            .setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    (popupView as? ConfirmPopupView)?.confirmTextView?.setTextColor(
                        getColorCompat(
                            this@CameraSettingActivity,
                            com.braradex.core.ui.R.color.global_customize_main_color
                        )
                    )
                }
            })
            .asConfirm(
                "",
                getString(R.string.de_reset_tips),
                "", getString(R.string.btn_de_reset),
                { resetDi() },
                {},
                false
            )
            .show()
    }

    /**
     * Wraps one tgRequest call in a single-value flow so its result is delivered to
     * resetDiResultHandler through observeOnEach.
     */
    private fun resetDi() {
        flow {
            emit(tgRequest(this@CameraSettingActivity, ResetDiResultFunction(this@CameraSettingActivity)))
        }.observeOnEach(resetDiResultHandler)
        ToastUtils.showShort(R.string.de_reset_success)
    }

    /**
     * Waits for the view model's current state and re-queries all data only when properties exist,
     * passing whether the sleep row is visible.
     */
    @Subscribe
    fun onEvent(event: PropertyModifyEvent) {
        lifecycleScope.launch {
            val state: DeviceSettingsState = vm.awaitState()
            val properties: BasicInstruction.DeviceProperties? = state.properties()
            properties?.let {
                vm.queryAllData(it, binding.deviceSleep.isVisible)
            }
        }
    }

    @Subscribe
    fun onEvent(event: UpdateDeviceName) {
        initData()
    }

    @Subscribe
    fun onEvent(event: AppLifecycleEvent) {
        if (!event.isForeground) {
            vm.deviceFacadeDelegate?.leaveAwake()
        }
    }


    /**
     * String codes for night-mode support. initObserve stores one of them in itemNightMode.tag:
     * "0" none, "1" light only, "2" night, "3" both.
     */
    companion object {
        const val NIGHT_SUPPORT_NONE = "0"
        const val NIGHT_SUPPORT_LIGHT = "1"
        const val NIGHT_SUPPORT_NIGHT = "2"
        const val NIGHT_SUPPORT_BOTH = "3"
    }
}
