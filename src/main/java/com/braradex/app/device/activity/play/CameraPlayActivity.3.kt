package com.braradex.app.device.activity.play

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.activity.play.fragment.ICameraPlayView
import com.braradex.app.device.databinding.ActivityCameraPlayerBinding
import com.braradex.core.ui.ktx.hideAlphaAnimation
import com.braradex.core.ui.ktx.showAlphaAnimation
import com.brirolin.core.device.facade.ConnectionMode
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.PtzInstruction
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class CameraPlayActivity : VBActivity<ActivityCameraPlayerBinding>(), ICameraPlayView {

    var deviceId: String? = null

    private var isFullScreen: Boolean = false
    private var isLanMode: Boolean = false

    var ptzInstruction: PtzInstruction? = null

    private var rendered: Boolean = false

    private var retryCount: Int = 0

    private fun setOperatorIcon(operator: String?) {
        if (operator.isNullOrEmpty()) {
            binding.iconOperators.visibility = View.GONE
            landBinding.iconOperators.visibility = View.GONE
        } else {
            binding.iconOperators.visibility = View.VISIBLE
            landBinding.iconOperators.visibility = View.VISIBLE
            binding.iconOperators.setImageResource(
                /* id = */ resources.getIdentifier(/* name = */ "icon_operator_$operator",/* defType = */ "mipmap",/* defPackage = */ packageName)
            )
            landBinding.iconOperators.setImageResource(
                /* id = */ resources.getIdentifier(/* name = */ "icon_operator_$operator",/* defType = */ "mipmap",/* defPackage = */ packageName)
            )
        }

    }

    private fun updateController(show: Boolean) {
        if (isFullScreen) {
            if (show) {
                landBinding.btnBack.showAlphaAnimation()
                landBinding.floatInfo.showAlphaAnimation()
            } else {
                landBinding.btnBack.hideAlphaAnimation()
                landBinding.floatInfo.hideAlphaAnimation()
            }
            // In full screen the portrait overlay is hidden outright, without animation; in
            // portrait the whole landscape root is hidden.
            binding.floatInfo.isVisible = false
        } else {
            landBinding.root.isVisible = false
            if (show) {
                binding.floatInfo.showAlphaAnimation()
            } else {
                binding.floatInfo.hideAlphaAnimation()
            }
        }
    }


    private val isQueryProperties = AtomicBoolean()

    @SuppressLint("CheckResult")
    private fun playerListener() {
        vm.deviceFacadeDelegate?.apply {
            val videoStreamPlay = binding.playerView.initMedia(deviceFacade)
            ptzInstruction = PtzInstruction(videoStreamPlay)
            // Mode is set from isLanMode after the player is bound. With no deviceFacadeDelegate,
            // ptzInstruction stays null.
            videoStreamPlay.mode = if (isLanMode) ConnectionMode.LAN else ConnectionMode.INTERNET
        }
        binding.playerView.setObserveLiveFirstFrameRendered {
            // The portrait info overlay is shown only when the landscape layout is not on screen,
            // so the two overlays never appear together.
            if (landBinding.root.visibility != View.VISIBLE) {
                binding.floatInfo.isVisible = true
            }
            // Resolutions are queried once per activity, on the first live frame, since the flag
            // is never cleared; later first-frame callbacks only restore audio and hide the
            // controller.
            if (!rendered) {
                rendered = true
                querySupportedResolutions()
            }
            binding.playerView.switchAudio(binding.playerView.lastLiveAudioMute)
            updateMuteUI(binding.playerView.lastLiveAudioMute)

            vm.hideController()
        }
        binding.playerView.setObserveDeviceLose {
            ToastUtils.showShort("设备侧主动断开了连接，将在3秒后自动关闭页面")
            // The finish is delayed 3000 ms so the toast can be read first. Launching in
            // lifecycleScope cancels the delay if the activity is destroyed earlier, so finish is
            // not called on a dead activity.
            flow {
                delay(3000)
                emit(Unit)
            }
                .onEach { finish() }
                .launchIn(lifecycleScope)
        }
        binding.playerView.setObserveDeviceConnectSuccess {
            cardVM.sendConnectedEvent()
            vm.deviceFacadeDelegate?.apply {
                // compareAndSet lets only the first successful connection query device status;
                // later reconnects skip it because the flag is never reset here.
                if (isQueryProperties.compareAndSet(false, true)) {
                    queryDeviceStatus()
                }
            }
        }
        binding.playerView.setOnStorageReceiveNextPart { }
        binding.playerView.setOnStorageTimeUpdate { time -> cardVM.timeUpdate(time) }
        binding.playerView.setOnCloudStorageTimeUpdate { time -> cloudVM.updateTime(time) }

        binding.playerView.setObserveBackFirstFrameRendered {
            binding.playerView.currentSpeed()?.also(::updateSpeedText)
            updateMuteUI(binding.playerView.isMute())
        }

        binding.playerView.setOnPlayModelActiveChange {
            deviceId?.also { checkNetworkInfoUI(it) }
            updateMuteUI(binding.playerView.isMute())
            binding.playerView.currentSpeed()?.also(::updateSpeedText)
        }

        binding.playerView.setOnFpsChange { fps ->
            runOnUiThread {
                if (binding.tvFps.visibility == View.VISIBLE) {
                    binding.tvFps.text = "${fps}fps"
                }
                if (landBinding.tvFps.visibility == View.VISIBLE) {
                    landBinding.tvFps.text = "${fps}fps"
                }
            }
        }

        binding.playerView.setObserveConnectStatus {
            // Retry on failure, at most twice, when not in play mode 0
            if (binding.playerView.playMode != 0) {
                // With retryCount below 2, a failure triggers resumeVideo at most twice in a row;
                // a SUCCESS resets the budget, so each new drop gets two fresh attempts. In play
                // mode 0 failures are never retried.
                if (it.status == Status.FAILED && retryCount < 2) {
                    retryCount++
                    LogUtils.e("连接失败，尝试重连${retryCount}次")
                    resumeVideo()
                } else if (it.status == Status.SUCCESS) {
                    retryCount = 0
                }
            }
            // A non-successful status while the screen is recording calls screenRecordStart,
            // except in play mode 1.
            if (it.status != Status.SUCCESS && binding.playerView.playMode != 1 && binding.playerView.isScreenRecording()) {
                screenRecordStart()
            }
        }
        binding.playerView.setOnRetryingClickListener {
            connectLocalApDevice()
        }
    }



    override fun onBackPressed() {
        // 如果全屏播放，退出
        if (landBinding.root.visibility == View.VISIBLE) {
            switchFullScreen(isLandscape = false)
            return
        }
        // 执行退出
        super.onBackPressed()
    }
}
