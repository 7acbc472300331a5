/*
 * Shows the settings screen for one device, which ARouter opens with an injected deviceInfo.
 * initView needs that device's id to set up the view model's device proxy. It then switches rows
 * between the owner and shared-user layouts and subscribes to view-model state and events.
 * initData connects the device, and on a successful connection it queues a data query whose
 * results come back through observerState into the rows. Most rows navigate to a sub-screen with
 * the device id; delete and the LED switch go to the view model as actions instead.
 */
package com.braradex.app.device.activity.settings

import com.braradex.core.common.base.BaseBindingActivity
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityDeviceSettingBinding
import com.braradex.app.device.event.UnbindDeviceEvent
import com.braradex.app.device.utils.AbiProperties
import com.braradex.app.device.utils.isAbilitiesSupport
import com.braradex.app.device.vm.DeviceSettingsActions
import com.braradex.app.device.vm.DeviceSettingsEvents
import com.braradex.app.device.vm.DeviceSettingsViewModel
import com.braradex.core.common.ktx.postEvent
import com.brirolin.core.device.facade.Status
import com.brirolin.core.device.manage.DeviceInfoBasic
import com.brirolin.core.universal.instructions.BasicInstruction
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DeviceSettingsActivity : BaseBindingActivity<ActivityDeviceSettingBinding>() {
    /**
     * Mavericks view model; its state stream is read in observerState, and every user action is
     * sent to it through handle.
     */
    private val vm: DeviceSettingsViewModel by viewModel()

    @JvmField
    @Autowired(name = "deviceInfo")
    var deviceInfo: DeviceInfoBasic? = null

    @JvmField
    @Autowired(name = "deviceId")
    var deviceId: String = ""

    /**
     * 设备是否是自己的
     */
    private val isOwner get() = deviceInfo?.isOwner ?: false

    override fun getBinding(inflater: LayoutInflater): ActivityDeviceSettingBinding {
        return ActivityDeviceSettingBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        // With no deviceInfo or no id, the activity finishes and returns early, so no visibility
        // setup or observation runs; otherwise the facade proxy is set up before any other use of
        // vm.
        deviceInfo?.deviceId?.let {
            vm.initialDeviceFacadeProxy(it)
        } ?: kotlin.run {
            finish()
            return
        }
        // Rows follow ownership: an owner sees basic and other settings, motion detection,
        // squirrel repelling and speaker, while a shared user sees only the share tip. For
        // example, isOwner false gives basicSettings GONE, shareDeviceTips VISIBLE and an
        // exit-share label on the delete button.
        binding.basicSettings.visibility = if (isOwner) View.VISIBLE else View.GONE
        binding.otherSettings.visibility = if (isOwner) View.VISIBLE else View.GONE

        binding.shareDeviceTips.visibility = if (isOwner) View.GONE else View.VISIBLE
        binding.itemMotionDetection.visibility = if (isOwner) View.VISIBLE else View.GONE
        binding.itemSquirrelRepelling.visibility = if (isOwner) View.VISIBLE else View.GONE
        binding.itemSpeaker.visibility = if (isOwner) View.VISIBLE else View.GONE
        binding.btnDelete.setText(if (isOwner) R.string.delete_device else R.string.settings_exit_share)

        // State observation starts only after the proxy was set up, because the early return above
        // skips it.
        observerState()
    }

    override fun initData() {
        super.initData()
        connectDevice()
    }

    override fun initClicks() {
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
        // This row is the only one that passes the whole deviceInfo object instead of just the id
        // string.
        debouncedClicks(binding.deviceName) {
            ARouter.getInstance()
                .build("/device/info")
                .withObject("deviceInfo", deviceInfo)
                .navigation()
        }
        debouncedClicks(binding.itemVideo) {
            // openVideo runs in lifecycleScope, so it is cancelled if the activity is destroyed.
            lifecycleScope.launch {
                this@DeviceSettingsActivity.openVideo()
            }
        }
        debouncedClicks(binding.itemPicture) {
            ARouter.getInstance()
                .build("/device/settings_picture")
                .withString("deviceId", deviceInfo!!.deviceId)
                .navigation()
        }
        debouncedClicks(binding.itemNightMode) {
            ARouter.getInstance()
                .build("/device/night_vision")
                .withString("deviceId", deviceInfo!!.deviceId)
                .navigation()
        }
        debouncedClicks(binding.itemMotionDetection) {
            ARouter.getInstance()
                .build("/device/motion_detection")
                .withString("deviceId", deviceInfo!!.deviceId)
                .navigation()
        }
        debouncedClicks(binding.itemSpeaker) {
            ARouter.getInstance()
                .build("/device/settings_speaker_volume")
                .withString("deviceId", deviceInfo!!.deviceId)
                .navigation()
        }
        debouncedClicks(binding.itemDeviceReboot) {
            ARouter.getInstance()
                .build("/device/settings_reboot")
                .withString("deviceId", deviceInfo!!.deviceId)
                .navigation()
        }
        debouncedClicks(binding.itemSdcardRecord) {
            ARouter.getInstance()
                .build("/device/settings_sdcard")
                .withString("deviceId", deviceInfo!!.deviceId)
                .navigation()
        }
        debouncedClicks(binding.itemShare) {
            ARouter.getInstance()
                .build("/device/share")
                .withString("deviceId", deviceInfo!!.deviceId)
                .withString("deviceName", deviceInfo!!.deviceName)
                .navigation()
        }
        debouncedClicks(binding.itemSquirrelRepelling) {
            ARouter.getInstance()
                .build("/device/settings_alarm_ins")
                .withString("deviceId", deviceInfo!!.deviceId)
                .navigation()
        }
        // The owner gets a titled delete confirmation that leads to unbinding; a shared user gets
        // an empty title and a remove button that leaves the share.
        debouncedClicks(binding.btnDelete) {
            getXPopup().asConfirm(
                if (isOwner) getString(R.string.delete_device) else "",
                getString(if (isOwner) R.string.dialog_delete_device_desc else R.string.settings_exit_share_confirm),
                getString(com.just.agentweb.R.string.agentweb_cancel),
                getString(if (isOwner) R.string.delete_device_confirm else R.string.action_remove),
                {
                    // isOwner is read again when the user confirms, and nothing is sent if the
                    // device id is gone by then.
                    deviceInfo?.deviceId?.let {
                        vm.handle(if (isOwner) DeviceSettingsActions.UnbindAction(it) else DeviceSettingsActions.QuitSharedAction(it))
                    }
                },
                null,
                false,
            ).apply {
                // The confirm button is tinted with the error colour to mark the action as
                // destructive.
                confirmTextView.setTextColor(
                    ContextCompat.getColor(applicationContext, com.braradex.core.common.R.color.global_customize_fixed_color_error),
                )
            }.show()
        }
        // Each checked change, with a device id present, sends LedUpdateAction carrying the new
        // checked value.
        binding.switchLight.setOnCheckedChangeListener { _, checked ->
            deviceInfo?.deviceId?.let {
                vm.handle(DeviceSettingsActions.LedUpdateAction(it, checked))
            }
        }
        debouncedClicks(binding.itemNewNotification) {
            ARouter.getInstance()
                .build("/device/settings_notification")
                .withString("deviceId", deviceInfo!!.deviceId)
                .navigation()
        }
    }

    private fun observerState() {
        // Runs on every state emission. Speaker volume and properties are applied only when
        // non-null, so those rows keep their earlier values until data arrives. Battery is always
        // written, e.g. battery 80 shows "80%".
        vm.onEach {
            toggleLoading(it.loading)
            it.speakerVolume?.run(::updateSpeakerVolume)
            it.properties()?.run(::settingItemState)
            binding.itemElectricity.setRightText("${it.battery}%")
            // The switch is set from state through setCheckedNoEvent rather than isChecked.
            binding.switchLight.setCheckedNoEvent(it.ledOn)
        }
        vm.observeViewEvents {
            // Only toast and unbind-success events are handled; any other event is ignored.
            if (it is DeviceSettingsEvents.ToastMessageEvent) {
                ToastUtils.showShort(it.message)
            } else if (it is DeviceSettingsEvents.UnbindSuccessEvent) {
                // The device id is posted, or an empty string if deviceInfo is null, before the
                // screen closes.
                postEvent(UnbindDeviceEvent(deviceInfo?.deviceId ?: ""))
                ToastUtils.showShort(R.string.delete_success)
                finish()
            }
        }
    }

    /**
     * Each row is shown only when the device reports that ability. For example, properties without
     * BATTERY_CAM make the electricity row GONE.
     */
    private fun settingItemState(properties: BasicInstruction.DeviceProperties) {
        binding.run {
            itemElectricity.visibility = if (isAbilitiesSupport(properties, AbiProperties.BATTERY_CAM)) View.VISIBLE else View.GONE
            itemPicture.visibility = if (isAbilitiesSupport(properties, AbiProperties.ROTATE_VIDEO)) View.VISIBLE else View.GONE
            itemVideo.visibility = if (isAbilitiesSupport(properties, AbiProperties.RECORD_CONF)) View.VISIBLE else View.GONE
            itemNightMode.visibility = if (isAbilitiesSupport(properties, AbiProperties.DAY_NIGHT)) View.VISIBLE else View.GONE
            itemNightMode.visibility = if (isAbilitiesSupport(properties, AbiProperties.DAY_NIGHT)) View.VISIBLE else View.GONE
        }
    }

    /**
     * The volume appears as the bare number, with no unit.
     */
    private fun updateSpeakerVolume(volume: Int) {
        binding.itemSpeaker.setRightText("$volume")
    }

    override fun onResume() {
        super.onResume()
    }

    private fun connectDevice() {
        // The status listener is registered before connect() and is bound to this activity's
        // lifecycle.
        vm.withDeviceFacade {
            // query device data once the connection succeeds
            it.observeConnectStatusOnLife(this@DeviceSettingsActivity) { status ->
                if (status.status == Status.SUCCESS) {
                    // The query uses the facade's own deviceId, not the activity's fields.
                    vm.handle(DeviceSettingsActions.QueryDataAction(it.deviceId))
                }
            }
            it.connect()
        }
    }
}
