package com.braradex.app.device.activity.play

import android.annotation.SuppressLint
import androidx.core.view.isVisible
import coil.load
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.app.device.utils.ScreenConfigure
import com.braradex.app.device.utils.convertScreenConfigure
import com.braradex.core.data.result.LatteResult
import dagger.hilt.android.AndroidEntryPoint

@SuppressLint("CheckResult")
@AndroidEntryPoint
class CameraPlayActivity : Hilt_CameraPlayActivity<ActivityCameraPlayerBinding>(), ICameraPlayView {
    var deviceId: String? = null
    private var isDeviceOpen: Boolean? = null
    var isSupportVideoCall = false
    private var isOwner = false
    private var cloudStatus = 0
    private var service4GStatus = 0
    private var isOnLine = false
    private var isLanMode = false
    var isWifi = false
    private var screenConfigure: ScreenConfigure? = null
    internal var isSupportMicAEC = false
    private var isSupportPtzReset = false

    private fun initDeviceInfoView() {
        // Without a device id nothing is observed, so the info views keep their defaults.
        if (deviceId == null) {
            return
        }

        observeOnEach(vm.getDeviceAndAttr(deviceId!!)) {
            if (it is LatteResult.Success) {
                val device = it.data.device
                val attrValue = it.data.attrValue
                isWifi = it.data.device.isWifi
                isOwner = device.isOwner
                // A successful result must carry a non-null cloudStatus and service4GStatus, or
                // these assignments throw.
                cloudStatus = device.cloudStatus!!

                service4GStatus = device.service4GStatus!!
                // Wi-Fi devices use the cloud-only container; other devices use the container that
                // shows both cloud and 4G status. Each container is shown only for item index 0 or
                // 1.
                if (isWifi) {
                    if (getItemIndex() == 0 || getItemIndex() == 1) {
                        binding.operationsCloudContainer.isVisible = true
                    } else {
                        binding.operationsCloudContainer.isVisible = false
                    }
                    binding.operationsCloud4gContainer.isVisible = false

                    // Status codes: 0 means not enabled, 1 means expired (both with the red
                    // badge), 2 means in use (green badge). Any other value leaves the badge as it
                    // was.
                    when (cloudStatus) {
                        0 -> {
                            binding.operationsWifiDeviceCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_not_enabled)
                            }
                        }

                        1 -> {
                            binding.operationsWifiDeviceCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_expired)
                            }
                        }

                        2 -> {
                            binding.operationsWifiDeviceCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                                text = getString(R.string.service_using)
                            }
                        }
                    }
                } else {
                    binding.operationsCloudContainer.isVisible = false
                    if (getItemIndex() == 0 || getItemIndex() == 1) {
                        binding.operationsCloud4gContainer.isVisible = true
                    } else {
                        binding.operationsCloud4gContainer.isVisible = false
                    }
                    when (cloudStatus) {
                        0 -> {
                            binding.operationsCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_not_enabled)
                            }
                        }

                        1 -> {
                            binding.operationsCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_expired)
                            }
                        }

                        2 -> {
                            binding.operationsCloudStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                                text = getString(R.string.service_using)
                            }
                        }
                    }
                    when (service4GStatus) {
                        0 -> {
                            binding.operations4gStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_not_enabled)
                            }
                        }

                        1 -> {
                            binding.operations4gStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_f33b49_radius_17)
                                text = getString(R.string.service_expired)
                            }
                        }

                        2 -> {
                            binding.operations4gStatus.apply {
                                setBackgroundResource(R.drawable.shape_bg_3ab66c_radius_17)
                                text = getString(R.string.service_using)
                            }
                        }
                    }
                }

                // 设置播放封面
                binding.playerView.thumbnailImageView.apply {
                    // 加载缩略图
                    val thumbnail = device.thumbnail
                    load(thumbnail) {
                        placeholder(R.mipmap.ic_play_default_shot)
                    }
                }

                // 设备名称
                binding.titleBar.setLeftTitle(device.name)

                val data = attrValue?.data
                // 麦克风是否打开
                data?.get("mic_state")?.let {
                    it as? Boolean
                }?.let {
                    // Mute state is synced only in play mode 0; other modes leave the buttons and
                    // audio as they are.
                    if (binding.playerView.playMode == 0) {
                        // The mic state is stored in the tag of both the portrait and the
                        // landscape mute buttons, so either layout reads the same value.
                        binding.portControl.btnMute.tag = it
                        landBinding.btnMute.tag = it
                        if (it) {
                            updateMuteUI(binding.playerView.isMute)
                        } else {
                            // 从打开到关闭
                            if (!binding.playerView.isMute) {
                                updateMuteUI(true)
                                binding.playerView.switchAudio(false)
                            }
                        }
                    }

                }
                data?.get("battery_level")?.let {
                    it as? Number
                }?.let {
                    // Fractional values are truncated by toInt, so a level of 87.9 shows as 87.
                    val batteryLevel = it.toInt()
                    LogUtils.e("batteryLevel >>>> $batteryLevel")
                    binding.batteryProgress.setBatteryLevel(batteryLevel)
                    landBinding.batteryProgress.setBatteryLevel(batteryLevel)
                }
                data?.get("battery_mode")?.let {
                    it as? Number
                }?.let {
                    val batteryMode = it.toInt()
                    LogUtils.e("batteryMode >>>> $batteryMode")
                    // Only battery_mode 1 counts as charging; every other value shows the battery
                    // as not charging.
                    binding.batteryProgress.isCharging = batteryMode == 1
                    landBinding.batteryProgress.isCharging = batteryMode == 1
                }
                data?.get("signal_level")?.let {
                    // The plain let runs even when the level is missing or not a Number, so level
                    // can be null here and is checked below before the signal icon is updated.
                    it as? Number
                }?.toInt().let { level ->
                    // 1: WiFi, 2: SIM
                    var networkType = 1
                    if (device.networkMode == "sim") {
                        networkType = 2
                    }
                    if (level != null) {
                        updateSignalLevel(
                            networkType,
                            level
                        )
                    }
                }
                LogUtils.e("canClick", "device.online:${device.online}")
                // 设备状态变化
                isOnLine = device.online
                if (device.online) {
                    // On the first status check the open state and device switch are not applied
                    // from this emission; later emissions apply them.
                    val isFirst = controlVM.isFirstCheckStatus()
                    if (!isFirst) {
                        isDeviceOpen = device.isOpen
                        // A null open state leaves the player's open flag unchanged.
                        if (isDeviceOpen != null) {
                            binding.playerView.setDeviceOpen(isDeviceOpen)
                        }
                        // The device status is queried only when the device is open, and never in
                        // LAN mode.
                        checkDeviceSwitch {
                            if (!isLanMode) {
                                queryDeviceStatus()
                            }
                        }
                    }
                } else {
                    // 暂停播放
                    binding.playerView.onPause()
                    binding.floatInfo.isVisible = false
                    updateOfflineUI()
                }

            }
        }

        observeOnEach(vm.getDeviceAttr(deviceId!!)) {
            if (it is LatteResult.Success) {
                isSupportPtzReset = it.data.isSupportPTZRest()
                isSupportMicAEC = it.data.isSupportMicAEC()
                screenConfigure = it.data.convertScreenConfigure()
                // Video call support depends only on whether a screen configuration could be
                // derived from the attributes.
                isSupportVideoCall = screenConfigure != null
                LogUtils.e("\u8bbe\u5907\u662f\u5426\u652f\u6301\u53cc\u5411\u5bf9\u8bb2: $isSupportMicAEC")
                val supportZoom = it.data.isSupportZoom()
                // The PTZ pad is shown only in the landscape layout, and the zoom controls inside
                // it follow the zoom capability separately.
                landBinding.yunPan.isVisible = it.data.isSupportPTZ()
                landBinding.yunPan.setZoomVisible(supportZoom)
            }
        }
    }

    fun queryDeviceStatus() {
        // If no device delegate is available, no status query is made.
        vm.getDeviceFacadeDelegate()?.let {
            controlVM.queryDeviceStatus(it, isLanMode) {
                // After the status query completes, the media capture is configured before the
                // zoom is queried, both using the same delegate.
                mediaCaptorConfigure()
                queryZoom(it)
            }
        }
    }

    private fun checkDeviceSwitch(action: (() -> Unit)? = null) {
        // Nothing happens until the open state is known, and only in play mode 0.
        if (isDeviceOpen != null) {
            if (binding.playerView.playMode == 0) {
                // A closed device pauses playback and shows an error whose action opens the
                // device; the action passed in is not run.
                if (isDeviceOpen == false) {
                    // 关机时暂停播放
                    binding.playerView.onPause()
                    binding.playerView.setError(
                        R.mipmap.ic_video_load_error,
                        R.string.device_close,
                        R.string.device_turn_on
                    ) {
                        openDevice()
                    }.showError()
                } else {
                    action?.invoke()
                }
            }
        }
    }

}
