/*
 * Lets the user rename a device. The view model is prepared with the device id before any other
 * use. The loaded device fills the name field and supplies the name and LAN flag kept here. The
 * title bar's right button sends an update only for a changed name, and a success event shows a
 * toast and closes the screen.
 */
package com.braradex.app.device.activity.settings

import com.braradex.core.common.base.BaseBindingActivity
import android.view.LayoutInflater
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.databinding.ActivityDeviceUpdateNameBinding
import com.braradex.app.device.vm.DeviceInfoActions
import com.braradex.app.device.vm.DeviceInfoEvents
import com.braradex.app.device.vm.DeviceInfoViewModel
import com.braradex.core.data.result.LatteResult
import com.braradex.core.ui.ktx.onTextChanged
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceUpdateNameActivity : BaseBindingActivity<ActivityDeviceUpdateNameBinding>() {

    private val vm: DeviceInfoViewModel by viewModel()

    /**
     * A plain public field. Every view model call in initView uses its value.
     */
    @JvmField
    var deviceId: String = ""

    /**
     * The last loaded name, compared on save so that an unchanged name sends nothing.
     */
    private var deviceName: String = ""

    /**
     * Taken from the loaded device and passed unchanged into the update action.
     */
    private var isLanMode: Boolean = false

    override fun getBinding(inflater: LayoutInflater) = ActivityDeviceUpdateNameBinding.inflate(inflater)

    override fun initView() {
        super.initView()

        vm.initialDeviceFacadeProxy(deviceId)

        // Stays disabled until the text listener sees a long enough name.
        binding.titleBar.rightView.isEnabled = false
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener{
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }

            override fun onRightClick(titleBar: TitleBar?) {
                super.onRightClick(titleBar)
                // If the text equals the loaded name, nothing is sent and the screen stays open.
                if (binding.deviceName.textEx != deviceName)
                    vm.handle(DeviceInfoActions.UpdateNameAction(deviceId, binding.deviceName.textEx,isLanMode))
            }
        })
        observeOnEach(vm.getDevice(deviceId)) {
            if (it is LatteResult.Success) {
                deviceName = it.data.name
                isLanMode = it.data.isLanMode
                binding.deviceName.setTextEx(deviceName)
            }
        }
        binding.deviceName.onTextChanged { s, _, _, _ ->
            val length = s?.trim()?.length ?: 0
            // Needs more than one character after trimming, so "a" or " a " disables it, "ab"
            // enables it, and null counts as 0.
            binding.titleBar.rightView.isEnabled = length > 1
        }

        observeViewEvents(vm) {
            if (it is DeviceInfoEvents.UpdateNameSuccess) {
                ToastUtils.showShort(com.braradex.app.device.R.string.modify_success)
                finish()
            } else if (it is DeviceInfoEvents.ToastMessageEvent) {
                ToastUtils.showShort(it.message)
            }
        }
    }

    override fun getStatusColor() = android.R.color.white

}
