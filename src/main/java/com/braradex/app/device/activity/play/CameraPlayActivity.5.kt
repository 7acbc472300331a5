package com.braradex.app.device.activity.play

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.app.device.vm.LiveNetworkActions
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.data.database.model.DeviceEntity
import com.braradex.core.data.result.isSuccess
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.feature.binding.connect.ap.DeviceBindingConnectionByAccessPoint
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CameraPlayActivity :
        BaseVmActivity<ActivityCameraPlayerBinding>(),
        ICameraPlayView {

    private var apConnection: DeviceBindingConnectionByAccessPoint? = null

    @JvmField
    var deviceId: String? = null

    private var isOnPause: Boolean = false

    @JvmField
    var isWifi: Boolean = false

    @JvmField
    var ssidName: String? = ""

    var itemIndex: Int = 0
    private var countDownJob: Job? = null

    // 是否连接上的本地局域网WIFI
    private val isLanConnected = AtomicBoolean(false)
    private val isKeepAwake = AtomicBoolean(false) // 是否保持常亮屏幕
    private val showNoServiceTip = AtomicBoolean(false) // 是否已显示过无服务提示

    override fun onStart() {
        super.onStart()
        connectLocalApDevice()
    }

    override fun onResume() {
        super.onResume()
        isOnPause = false
        // With no AP SSID the online state is queried from the device id; with an SSID set, the
        // LAN flag is only read here and its value is not used.
        if (ssidName.isNullOrEmpty()) {
            deviceId?.run { checkOnLineState(this) }
        } else {
            isLanConnected.get()
        }
        LogUtils.e(
                "CameraPlayActivity",
                "playerView.isPlaying:${binding.playerView.isPlaying}"
        )
        LogUtils.e(
                "CameraPlayActivity",
                "deviceFacade.connected:${vm.deviceFacadeDelegate!!.deviceFacade.connected()}"
        )
        // 如果视频还未播放，尝试恢复播放
        reconnectIfNeeded()
    }

    private fun reconnectIfNeeded() {
        // 如果视频还未播放，尝试恢复播放
        if(vm.deviceFacadeDelegate != null && !binding.playerView.isPlaying) {
            LogUtils.d("视频未播放，尝试恢复")
            resumeVideo()
        }
    }

    override fun onPause() {
        super.onPause()
        isKeepAwake.set(false)
        // These steps run inside the saveThumbnail callback, so the player is paused and audio
        // capture stopped only after the thumbnail call hands control back.
        saveThumbnail {
            isOnPause = true
            binding.playerView.onPause()
            if (!ssidName.isNullOrEmpty()) apSearch.stop() // stop connection when has AP SSID
            stopCaptureAudio() // stop audio record
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown job is cancelled before the player and AP connection are released, so it
        // cannot act on destroyed views.
        countDownJob?.cancel()
        binding.playerView.onDestroy()
        apConnection?.destroy()
    }

    /** 检查设备在线状态 */
    private fun checkOnLineState(deviceId: String) {
        LogUtils.e("checkOnLineState showLoading")
        binding.playerView.showLoading()
        lifecycleScope.launch {
            // Collection is tied to lifecycleScope, so it is cancelled when the activity is
            // destroyed.
            vm.queryOnLineState(deviceId).collect(OnLineStateCollector(this@CameraPlayActivity, deviceId))
        }
    }

    /** 开启设备开关 */
    private fun openDevice() {
        vm.deviceFacadeDelegate
                ?.updateDeviceSwitch(true)
                ?.onStart {
                    LogUtils.e("openDevice showLoading")
                    binding.playerView.showLoading()
                }
                ?.observeOnEach { if (isSuccess(it)) binding.playerView.onResume() }
    }

    /** 播放设备 */
    internal fun resumeVideo() {
        LogUtils.e(">>>>>>>>> resumeVideo <<<<<<<<<<<")
        // In play mode 0 the device switch is checked before resuming; any other mode resumes the
        // player directly.
        if(binding.playerView.playMode == 0) {
            checkDeviceSwitch {
                binding.playerView.onResume()
            }
        } else {
            binding.playerView.onResume()
        }
        updateMuteUI(binding.playerView.isMute)
    }

    /** 显示无服务提示弹窗 */
    private fun showNoServiceTipDialog() {
        // compareAndSet lets only one caller pass while the flag is false, so concurrent triggers
        // open at most one dialog; the flag is cleared only in the popup's onDismiss, which allows
        // the tip to show again later.
        if (deviceId != null && showNoServiceTip.compareAndSet(false, true)) {
            flow<DeviceEntity?> {
                // deviceId was checked for null just above, but it is a mutable public field and
                // is read again when the flow runs on the io dispatcher.
                emit(vm.daoWrapper.getDeviceDao().getDevice(deviceId!!))
            }.flowOn(vm.io).observeOnEach { entity ->
                if (entity != null) {
                    // The tip is shown only for devices whose stored entity is not Wi-Fi; for
                    // Wi-Fi devices or a missing entity the flag stays set, so no later call in
                    // this activity shows the tip.
                    if (!entity.isWifi)
                            xPopup
                                    .setPopupCallback(
                                            object : SimpleCallback() {
                                                override fun onDismiss(popupView: BasePopupView?) {
                                                    super.onDismiss(popupView)
                                                    showNoServiceTip.set(false)
                                                }
                                            }
                                    )
                                    .asConfirm(
                                            "",
                                            getString(R.string.no_4g_service),
                                            { toPayH5() },
                                            {}
                                    )
                                    .show()
                }
            }
        }
    }

    /** 跳转套餐购买H5页面 */
    private fun toPayH5() {
        ARouter.getInstance()
                .build("/web/main")
                .withString("url", UrlCommon.createPlayUrl(deviceId!!, "0"))
                .withBoolean("showTitle", false)
                .withString("title", " ")
                .navigation()
    }

    // 跳转H5页面
    private fun openPayH5(deviceId: String, type: String) {
        ARouter.getInstance()
                .build("/web/main")
                .withString("url", UrlCommon.createPlayUrl(deviceId, type))
                .withBoolean("showTitle", false)
                .withString("title", " ")
                .navigation()
    }

    /** 更新离线UI */
    internal fun updateOfflineUI() {
        binding.playerView.hideLoading()
        binding.playerView
                .setError(
                        R.mipmap.ic_main_no_device,
                        R.string.device_offline_tip,
                        R.string.device_troubleshooting,
                        !isWifi
                ) {
                    // 跳转到离线自助服务页面
                    deviceId?.let {
                        ARouter.getInstance()
                                .build("/web/main")
                                .withString("url", UrlCommon.createOfflineUrl(it))
                                .withString("title", getString(R.string.device_troubleshooting))
                                .navigation()
                    }
                } // 更新离线状态UI
                .showError()
    }

    /** 设置网络信息 */
    internal fun checkNetworkInfoUI(deviceId: String) {
        // Network info is queried only in play mode 0; other modes hide the speed, fps and battery
        // views in both portrait and landscape layouts.
        if(binding.playerView.playMode == 0) {
            liveNetworkVM.handle(LiveNetworkActions.QueryConfigureAction(deviceId))
        } else {
            hideNetworkInfo()
        }
    }

    private fun hideNetworkInfo() {
        binding.tvNetworkSpeed.visibility = View.GONE
        binding.tvFps.visibility = View.GONE
        binding.batteryProgress.visibility = View.GONE
        landBinding.batteryProgress.visibility = View.GONE
        landBinding.tvFps.visibility = View.GONE
    }

    internal fun updateMuteUI(isMute: Boolean) {
        binding.portControl.btnMute.isSelected = isMute
        landBinding.btnMute.isSelected = isMute
    }
}
