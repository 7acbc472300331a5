/*
 * Shows a picture-settings screen for one device: the current rotation direction, plus links to
 * rotation and network-show settings. initView first initializes the view model's proxy for
 * deviceId. It then installs a DeviceFacadeDelegate that connects once it reports initialization
 * and sends a QueryAction on a SUCCESS connection status. Next it binds the title bar, the two
 * navigation rows and a state observer. Each state emission updates the loading indicator and the
 * rotation row text.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityDevicePictureSettingBinding
import com.braradex.app.device.manager.DeviceFacadeDelegate
import com.braradex.app.device.vm.DeviceRotateActions
import com.braradex.app.device.vm.DeviceRotateViewModel
import com.brirolin.core.device.facade.Status
import dagger.hilt.android.AndroidEntryPoint

/**
 * 画面设置
 */
@AndroidEntryPoint
class DevicePictureSettingActivity :
    Hilt_DevicePictureSettingActivity<ActivityDevicePictureSettingBinding>() {

    override fun getBinding(inflater: LayoutInflater) =
        ActivityDevicePictureSettingBinding.inflate(inflater)
    @JvmField
    var deviceId: String = ""
    private val vm: DeviceRotateViewModel by viewModel()
    override fun initView() {
        super.initView()
        // Runs before the delegate is set, so the proxy exists before any connection or query
        // starts.
        vm.initialDeviceFacadeProxy(deviceId)
        vm.setDeviceFacadeDelegate(
            DeviceFacadeDelegate(
                this.applicationContext,
                deviceId,
                vm.daoWrapper
            ).apply {
                // A SUCCESS status queries the rotation state. The lambda returns true whatever
                // the status.
                setObserveConnectStatus {
                    if (it.status == Status.SUCCESS) {
                        vm.handle(DeviceRotateActions.QueryAction())
                    }
                    true
                }
                setOnInitObserve {
                    this.connect()
                }
            }
        )
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {

            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
        // Both rows pass deviceId under the key "deviceId", so each opened screen works on the
        // same device.
        debouncedClicks(binding.rotateFrame) {
            ARouter.getInstance().build("/device/settings_rotate")
                .withString("deviceId", deviceId)
                .navigation()
        }
        debouncedClicks(binding.settingShowContent) {
            ARouter.getInstance().build("/device/settings_network_show")
                .withString("deviceId", deviceId)
                .navigation()
        }
        // rotate180 true shows the opposite-direction text, and false shows the forward-direction
        // text.
        vm.onEach {
            toggleLoading(it.loading)
            binding.rotateFrame.setRightText(if (it.rotate180) R.string.opposite_direction else R.string.forward_direction)
        }

    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Returns a color resource id for white, not a resolved color value.
     */
    override fun getStatusColor(): Int {
        return android.R.color.white
    }


    override fun onResume() {
        super.onResume()
    }
}
