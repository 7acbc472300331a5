package com.braradex.app.device.activity.settings

import android.view.LayoutInflater
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.databinding.ActivityShareDeviceQrCodeBinding
import com.braradex.app.device.vm.DeviceShareEvent
import com.braradex.app.device.vm.DeviceShareViewModel
import com.braradex.core.common.base.BaseBindingActivity

/**
 * `/device/share/qrcode` (deviceId): a 30-minute share code of the device, shown as a QR code for
 * another user to scan on the scan screen.
 */
class ShareDeviceQrCodeActivity : BaseBindingActivity<ActivityShareDeviceQrCodeBinding>() {

    private val vm: DeviceShareViewModel by viewModel()

    private val deviceId: String get() = intent.getStringExtra("deviceId").orEmpty()

    override fun getBinding(inflater: LayoutInflater): ActivityShareDeviceQrCodeBinding {
        return ActivityShareDeviceQrCodeBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
        vm.onEach { toggleLoading(it.isLoading) }
        vm.observeViewEvents {
            when (it) {
                is DeviceShareEvent.ToastEvent -> ToastUtils.showShort(it.message)
            }
        }
        vm.createQRCode.observe(this) { code ->
            binding.qrCode.setImageBitmap(if (code.isNullOrEmpty()) null else vm.generateQRCode(code))
        }
    }

    override fun initData() {
        super.initData()
        vm.createShareQrCode(deviceId)
    }
}
