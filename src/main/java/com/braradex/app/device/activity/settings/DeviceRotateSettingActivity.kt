package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.ToastUtils
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityRotateSettingBinding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.vm.DeviceRotateActions
import com.braradex.app.device.vm.DeviceRotateEvents
import com.braradex.app.device.vm.DeviceRotateViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.data.result.isSuccess
import com.braradex.core.ui.ktx.onLeftClick
import com.brirolin.core.device.facade.Status
import com.brirolin.core.universal.instructions.PictureInstruction
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.onStart

/**
 * First version of the rotation screen: one switch turns the picture by 180° (FLIP_MIRROR) or
 * back to NORMAL; the sample picture shows the current direction.
 */
@AndroidEntryPoint
class DeviceRotateSettingActivity : BaseBindingActivity<ActivityRotateSettingBinding>() {

    @JvmField
    var deviceId: String = ""

    private val vm: DeviceRotateViewModel by viewModel()

    override fun getBinding(layoutInflater: LayoutInflater) = ActivityRotateSettingBinding.inflate(layoutInflater)

    override fun getStatusColor(): Int = android.R.color.white

    override fun initView() {
        super.initView()
        if (deviceId.isEmpty()) {
            finish()
            return
        }
        binding.titleBar.onLeftClick().observeOnEach { finish() }

        vm.initialDeviceFacadeProxy(deviceId)
        vm.setDeviceFacadeDelegate(
            DeviceFacadeDelegate(applicationContext, deviceId, vm.daoWrapper).apply {
                // The current mode is read after every successful connect.
                setObserveConnectStatus {
                    if (it.status == Status.SUCCESS) {
                        vm.handle(DeviceRotateActions.QueryAction())
                    }
                    true
                }
                setOnInitObserve { this.connect() }
            }
        )

        binding.rotateSwitch.setOnCheckedChangeListener { _, isChecked ->
            val delegate = vm.deviceFacadeDelegate ?: return@setOnCheckedChangeListener
            val mode = if (isChecked) PictureInstruction.PictureMode.FLIP_MIRROR else PictureInstruction.PictureMode.NORMAL
            delegate.updatePictureRotateMode(mode)
                .onStart { showLoading() }
                .observeOnEach {
                    hideLoading()
                    if (isSuccess(it)) {
                        showDirection(isChecked)
                    } else {
                        // The switch goes back without sending the opposite command.
                        binding.rotateSwitch.setCheckedImmediatelyNoEvent(!isChecked)
                        ToastUtils.showShort(R.string.control_failed)
                    }
                }
        }

        vm.observeViewEvents {
            if (it is DeviceRotateEvents.ToastMessageEvent) {
                ToastUtils.showShort(it.message)
            }
        }
        vm.onEach {
            if (it.loading) showLoading() else hideLoading()
            binding.rotateSwitch.setCheckedImmediatelyNoEvent(it.rotate180)
            showDirection(it.rotate180)
        }
    }

    private fun showDirection(rotate180: Boolean) {
        binding.imgFront.rotation = if (rotate180) 180f else 0f
        binding.itemRotate.setRightText(if (rotate180) R.string.opposite_direction else R.string.forward_direction)
    }
}
