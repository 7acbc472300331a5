/*
 * Runs a device reboot screen. It checks the device id, watches the device connection through the
 * view model's facade, and starts a reboot from a debounced button click. The reboot result comes
 * back as one-off view events that set the text and icon. Each state emission sets the loading
 * overlay, shows either the reboot panel or the progress panel, and fills in the count out of 90.
 * While that count is below 90, every third value asks the device to connect again.
 */
package com.braradex.app.device.activity.settings

import com.braradex.core.common.base.BaseBindingActivity
import android.view.LayoutInflater
import android.view.View
import com.airbnb.mvrx.viewModel
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityRebootBinding
import com.braradex.app.device.vm.DeviceSettingsEvents
import com.braradex.app.device.vm.DeviceSettingsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DeviceRebootActivity :BaseBindingActivity<ActivityRebootBinding>()  {
    /**
     * Empty by default. initView closes the screen when this is blank, so it must be set before
     * initView runs.
     */
    @JvmField
    var deviceId: String = ""
    override fun getStatusColor(): Int {
        // 使用白色沉浸式状态栏
        return android.R.color.white
    }

    val vm: DeviceSettingsViewModel by viewModel()



    override fun getBinding(inflater: LayoutInflater): ActivityRebootBinding {
        return ActivityRebootBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        /**
         * 如果没有传设备id，则关闭页面
         */
        if (deviceId.trim().isEmpty()) {
            finish()
            return
        }
        // Called with the checked id before any withDeviceFacade call in this class.
        vm.initialDeviceFacadeProxy(deviceId)
        vm.withDeviceFacade {
            // The listener observes on this activity's lifecycle, and connect is then called on
            // the same facade.
            it.observeConnectStatusOnLifeBuilder(this, connectStatusListener(this,it)).connect()
        }
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
        /**
         * 重启时候进度条最大是90
         */
        binding.progress.progressMax = 90f
        // Debounced so that quick repeated taps do not send more than one reboot request.
        binding.btnReboot.debouncedClicks {
            vm.withDeviceFacade(rebootFacadeCallback(this))
        }
        vm.observeViewEvents {
            when(it){
                is DeviceSettingsEvents.RebootSuccessEvent -> {
                    binding.text1.setText(R.string.device_reboot_success)
                    binding.icon.setImageResource(R.mipmap.icon_device_reboot_success)
                }
                is DeviceSettingsEvents.RebootFailedEvent -> {
                    binding.text1.setText(R.string.device_reboot_failure)
                    binding.icon.setImageResource(R.mipmap.icon_device_reboot_failure)
                }
                is DeviceSettingsEvents.ToastMessageEvent -> {
                    ToastUtils.showShort(it.message)
                }
                else -> Unit
            }
        }
        vm.onEach {
            toggleLoading(it.loading)
            binding.btnReboot.isEnabled = it.initLoading
            binding.rebootContent.visibility = if (!it.rebooting) View.VISIBLE else View.GONE
            binding.progressContent.visibility = if (it.rebooting) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE, so the button keeps its layout space while the progress
            // panel shows.
            binding.btnReboot.visibility = if (it.rebooting) View.INVISIBLE else View.VISIBLE
            binding.progress.progress = it.rebootTimeCount.toFloat()
            binding.text2.text = it.rebootTimeCount.toString()
            // With counts 0, 3, …, 87 this calls connect, which makes 30 matching values. Counts
            // 88, 89 and 90 fall outside the range.
            if(it.rebootTimeCount in 0..89 && it.rebootTimeCount%3==0){
                LogUtils.e("重启中，每3秒尝试连接设备")
                vm.withDeviceFacade {
                    it.connect()
                }
            }

        }

    }
}
