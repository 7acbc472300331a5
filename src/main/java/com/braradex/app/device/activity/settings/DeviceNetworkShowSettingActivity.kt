package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.airbnb.mvrx.viewModel
import com.braradex.app.device.databinding.ActivityDeviceNetworkDataShowBinding
import com.braradex.app.device.vm.LiveNetworkViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.utils.LiveNetworkShowConfigure
import com.braradex.core.ui.ktx.onLeftClick
import dagger.hilt.android.AndroidEntryPoint

/**
 * Which details the live view overlays on the picture (download speed, signal, battery, frame
 * rate, recording state) for the device with deviceId; each switch is saved at once and the
 * preview above follows it.
 */
@AndroidEntryPoint
class DeviceNetworkShowSettingActivity : BaseBindingActivity<ActivityDeviceNetworkDataShowBinding>() {

    @JvmField
    var deviceId: String = ""

    private val vm: LiveNetworkViewModel by viewModel()

    private lateinit var configure: LiveNetworkShowConfigure

    override fun getBinding(layoutInflater: LayoutInflater) =
        ActivityDeviceNetworkDataShowBinding.inflate(layoutInflater)

    override fun getStatusColor(): Int = android.R.color.white

    override fun initView() {
        super.initView()
        if (deviceId.isEmpty()) {
            finish()
            return
        }
        binding.titleBar.onLeftClick().observeOnEach { finish() }

        configure = vm.getShowConfigure(deviceId)
        binding.swRecordSpeed.setCheckedImmediatelyNoEvent(configure.showSpeed)
        binding.swPlayerSignalLevel.setCheckedImmediatelyNoEvent(configure.showSign)
        binding.swBatteryPower.setCheckedImmediatelyNoEvent(configure.showBattery)
        binding.swFrameRate.setCheckedImmediatelyNoEvent(configure.showFrameRate)
        binding.swRecordingState.setCheckedImmediatelyNoEvent(configure.showRecordState)
        showPreview()

        binding.swRecordSpeed.setOnCheckedChangeListener { _, isChecked ->
            update(configure.copy(showSpeed = isChecked))
        }
        binding.swPlayerSignalLevel.setOnCheckedChangeListener { _, isChecked ->
            update(configure.copy(showSign = isChecked))
        }
        binding.swBatteryPower.setOnCheckedChangeListener { _, isChecked ->
            update(configure.copy(showBattery = isChecked))
        }
        binding.swFrameRate.setOnCheckedChangeListener { _, isChecked ->
            update(configure.copy(showFrameRate = isChecked))
        }
        binding.swRecordingState.setOnCheckedChangeListener { _, isChecked ->
            update(configure.copy(showRecordState = isChecked))
        }
    }

    private fun update(newConfigure: LiveNetworkShowConfigure) {
        configure = newConfigure
        vm.updateShowConfigure(deviceId, newConfigure)
        showPreview()
    }

    /** The overlay sample on the picture shows only the chosen details. */
    private fun showPreview() {
        binding.tv1.isVisible = configure.showSpeed
        binding.tv2.isVisible = configure.showSign
        binding.iconBattery.isVisible = configure.showBattery
        binding.tv3.isVisible = configure.showFrameRate
        binding.tv4.isVisible = configure.showRecordState
    }
}
