/*
 * Shows a device's speaker volume and lets the user change it with a seekbar. Setup needs a
 * non-empty deviceId. It then gives the view model a connection delegate that connects once
 * observation starts and asks for the volume after a successful connect. Seekbar moves update the
 * label and send an update action. Stored "speaker_volume" attribute values drive the seekbar and
 * label, and view model state drives the loading indicator.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.LogUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.databinding.ActivitySpeakerVolumeBinding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.vm.SpeakerVolumeActions
import com.braradex.app.device.vm.SpeakerVolumeViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onProgressChangedFlow
import com.brirolin.core.device.facade.Status
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SpeakerVolumeActivity : BaseBindingActivity<ActivitySpeakerVolumeBinding>() {
    private val vm: SpeakerVolumeViewModel by viewModel()
    @JvmField
    var deviceId: String = ""

    override fun getBinding(inflater: LayoutInflater): ActivitySpeakerVolumeBinding =
        ActivitySpeakerVolumeBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        // Without a device id nothing can be queried or updated, so the screen closes and the
        // return skips the rest of setup.
        if (deviceId.isEmpty()) {
            finish()
            return
        }

        vm.deviceFacadeDelegate = DeviceFacadeDelegate(applicationContext, deviceId, vm.daoWrapper).apply {
            // The query is sent only when the connect status is SUCCESS; the lambda returns true
            // for every status.
            observeConnectStatus = {
                if (it.status == Status.SUCCESS) {
                    vm.handle(SpeakerVolumeActions.QueryAction(deviceId))
                }
                true
            }
            onInitObserve = {
                connect()
            }
        }

        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })

        // Each emitted progress value is shown in the label and sent as an update; collection runs
        // in lifecycleScope, so it ends with the activity.
        binding.speakerVolumeSeekbar.onProgressChangedFlow(isFromUser = true)
            .onEach {
                binding.tvSpeakerVolume.text = "$it"
                vm.handle(SpeakerVolumeActions.UpdateAction(deviceId, it))
            }.launchIn(lifecycleScope)

        vm.onEach {
            toggleLoading(it.loading)
            LogUtils.e("update volume ==> ${it.volume}")
        }

        vm.viewEvents.stream().observeOnEach {
        }

        // Only a Success result whose speaker_volume entry is a Number changes the UI, so 7.0
        // becomes 7; other results and non-number values are ignored.
        vm.getDeviceAndAttr(deviceId).observeOnEach {
            when (it) {
                is LatteResult.Success -> it.data.attrValue?.data?.get("speaker_volume")?.let { data ->
                    if (data is Number) {
                        updateVolume(data.toInt())
                    }
                }

                else -> {}
            }
        }
    }


    /**
     * Sets the seekbar and the label together so they show the same value.
     */
    private fun updateVolume(volume: Int) {
        binding.speakerVolumeSeekbar.progress = volume
        binding.tvSpeakerVolume.text = "$volume"
    }


    override fun initData() {
        super.initData()
    }
}
