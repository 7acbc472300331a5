/*
 * Lets the user share a device with another account, either by typing the account or by opening a
 * QR-code share route. Both buttons use debounced clicks: the account path sends a Share action to
 * DeviceShareViewModel, and the QR path navigates with deviceId. The view-model state toggles the
 * loading indicator, and its toast events show as short toasts.
 */
package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.databinding.ActivityShareDeviceAddBinding
import com.braradex.app.device.vm.DeviceShareAction
import com.braradex.app.device.vm.DeviceShareEvent
import com.braradex.app.device.vm.DeviceShareViewModel
import com.braradex.core.common.base.BaseBindingActivity

class AddDeviceShareActivity : BaseBindingActivity<ActivityShareDeviceAddBinding>() {
    @JvmField
    var deviceId: String = ""

    private val vm: DeviceShareViewModel by viewModel()

    override fun getBinding(inflater: LayoutInflater): ActivityShareDeviceAddBinding {
        return ActivityShareDeviceAddBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
        binding.btnShare.debouncedClicks {
            // The account text is trimmed, so surrounding spaces are not sent; deviceId is passed
            // as it is, even when empty.
            vm.handle(DeviceShareAction.Share(binding.account.textEx.trim().toString(), deviceId))
        }
        binding.btnCodeShare.debouncedClicks {
            ARouter.getInstance().build("/device/share/qrcode")
                .withString("deviceId", deviceId).navigation()
        }


        // Runs on each state emission, so the loading overlay follows isLoading.
        vm.onEach {
            toggleLoading(it.isLoading)
        }

        // Only ToastEvent has a branch here.
        vm.observeViewEvents {
            when (it) {
                is DeviceShareEvent.ToastEvent -> ToastUtils.showShort(it.message)
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun getStatusColor(): Int {
        return android.R.color.white
    }

}
