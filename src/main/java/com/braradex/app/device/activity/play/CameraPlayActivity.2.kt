package com.braradex.app.device.activity.play

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.braradex.app.device.R
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.app.device.vm.CardPlayBackEvent
import com.braradex.app.device.vm.CloudPlayBackActions
import com.braradex.app.device.vm.DeviceControlEvents
import com.braradex.app.device.vm.LiveNetworkState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@AndroidEntryPoint
class CameraPlayActivity : BaseVMActivity<ActivityCameraPlayerBinding>(),
            ICameraPlayView {

    @JvmField
    var deviceId: String? = null

    private var isDeviceOpen: Boolean? = null

    override fun initData() {
        super.initData()
        // These requests are skipped entirely when deviceId is null.
        deviceId?.apply {
            liveNetworkVM.getMuteState(this)
            cloudVM.handle(CloudPlayBackActions.QueryService(this))
            cloudVM.handle(CloudPlayBackActions.QueryCategory(this))
        }
        lifecycleScope.launch {
            deviceId?.let { vm.queryDeviceInfo(it) }
        }
        if (vm.deviceFacadeDelegate!=null){
            LogUtils.e("CameraPlayActivity","rootVM.deviceFacadeDelegate.isConnected():${vm.deviceFacadeDelegate?.isConnected()}")
            // Poll once a second until the device is connected, then read its battery level
            lifecycleScope.launch() {
                // The loop stops on the first connected check or when lifecycleScope is cancelled,
                // so battery is queried at most once per launch.
                while (isActive){
                    LogUtils.e("CameraPlayActivity","isConnected():${vm.deviceFacadeDelegate?.isConnected()}")
                    if (vm.deviceFacadeDelegate?.isConnected()==true){
                        // The double-bang can only throw if deviceFacadeDelegate became null
                        // between the isConnected check and this call.
                        vm.deviceFacadeDelegate!!.queryBatteryLevel()
                        break
                    }
                    delay(1_000)
                }
            }
        }
    }
    private fun initVMListener() {


        vm.onEach {
            updateController(it.showControlBar)
            setOperatorIcon(it.operator)
        }
        observeViewEvents(cardVM) {
            when(it) {
                is CardPlayBackEvent.PlayStorage -> {
                    // The player switches to media mode 2 before storage playback starts at the
                    // event time.
                    onChangeMedia(2)
                    binding?.playerView?.playStorage(it.time)
                }
                is CardPlayBackEvent.PauseRecord -> {
                    binding?.playerView?.pauseRecord()
                }
                is CardPlayBackEvent.NoFindRecord4List ->{
                    // Playback is paused before the error shows, and retry is hidden because no
                    // recording exists at that point.
                    binding?.playerView?.pauseRecord()
                    binding?.playerView?.setError(
                                errorMsgRes = R.string.no_video_please_to_scroll,
                                hideRetry = true
                            )?.showError()
                }
                else -> {}
            }
        }
        liveNetworkVM.onAsync(LiveNetworkState::showConfigure, onSuccess = { configure->
            binding.tvFps.visibility = if (configure.showFrameRate) View.VISIBLE else View.GONE
            landBinding.tvFps.visibility = if (configure.showFrameRate) View.VISIBLE else View.GONE
            binding.tvNetworkSpeed.visibility = if (configure.showSpeed) View.VISIBLE else View.GONE
            binding.batteryProgress.visibility = if (configure.showBattery) View.VISIBLE else View.GONE
            binding.signalLevel.visibility = if (configure.showSign) View.VISIBLE else View.GONE
            landBinding.signalLevel.visibility = if (configure.showSign) View.VISIBLE else View.GONE
            landBinding.tvNetworkSpeed.visibility = if (configure.showSign) View.VISIBLE else View.GONE
            landBinding.batteryProgress.visibility = if (configure.showBattery) View.VISIBLE else View.GONE
        })
        liveNetworkVM.onEach {
            // Text is written only to speed views currently visible, which the showConfigure
            // handler controls.
            if (binding.tvNetworkSpeed.visibility == View.VISIBLE) {
                binding.tvNetworkSpeed.text = it.netSpeed
            }
            if (landBinding.tvNetworkSpeed.visibility == View.VISIBLE) {
                landBinding.tvNetworkSpeed.text = it.netSpeed
            }
        }
        cloudVM.onEach {
            osdTime = it.deviceOSDTime
            // Removing any pending sync before posting a new one collapses rapid state updates
            // into a single sync one second after the last update.
            mWeakHandlerTimerProxy.removeMessages(WHAT_SYNC_ALL_CAMERA_NTP)
            mWeakHandlerTimerProxy.sendEmptyMessageDelayed(WHAT_SYNC_ALL_CAMERA_NTP, 1000)
            binding.tlMonth.setOS(it.osdType)

            // When not mounted, the cloud status view is both disabled and hidden, and the prompt
            // flag is ignored.
            if (it.ismMounted){
                binding.tlCloudStatus.disable(false)
                binding.tlCloudStatus.visibility = if (it.cloudServicePackagePrompt) View.VISIBLE else View.GONE
                binding.tlCloudStatus.setStatus(it.status)
            }else{
                binding.tlCloudStatus.disable(true)
                binding.tlCloudStatus.visibility = View.GONE
            }
            // This row shows only when storage is mounted and cloud is used; an unmounted state
            // hides it regardless of cloudUsed.
            binding.ll1.visibility = if (it.ismMounted&&it.cloudUsed) View.VISIBLE else View.GONE
        }
        observeOnEach(controlVM.viewEvents.stream()) {
            when(it) {
                is DeviceControlEvents.DeviceSwitchEvent -> {
                    // The switch state is stored before branching so other code sees the latest
                    // open or closed value.
                    isDeviceOpen = it.isOpen()
                    if (it.isOpen()) {
                        binding?.playerView?.onResume()
                    } else {
                        checkDeviceSwitch()
                    }
                }
                else -> {}
            }
        }
        liveNetworkVM.onAsync(LiveNetworkState::liveStatus, onSuccess = { status ->
            binding.playerView.setLastLiveAudioMute(status.isMute)
            binding.playerView.switchAudio(status.isMute)
            updateMuteUI(status.isMute)
        })
    }

}
