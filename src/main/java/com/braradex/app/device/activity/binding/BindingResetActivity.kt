/*
 * A reset step that keeps Next disabled until a checkbox is ticked, then routes to
 * "/device/wifi_configure" and passes its type extra along. The screen stays open behind the
 * routed screen. It subscribes to the event bus when constructed and finishes when
 * AddBackHomePageEvent arrives, which the name configuration screen posts. The title bar's back
 * button also finishes it.
 */
package com.braradex.app.device.activity.binding

import android.view.LayoutInflater
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.databinding.ActivityResetDeviceBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.updateEnabled
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class BindingResetActivity :
    Hilt_BindingResetActivity<ActivityResetDeviceBinding>() {
    init {
        bindEventBus(this)
    }

    /**
     * Filled from the "type" intent extra and forwarded unchanged to the Wi-Fi configure route, so
     * it may be null there.
     */
    @JvmField
    var type: String? = null

    override fun getBinding(inflater: LayoutInflater): ActivityResetDeviceBinding {
        return ActivityResetDeviceBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                this@BindingResetActivity.finish()
            }
        })


        binding.includeLayout.btnNext.debouncedClicks {
            ARouter.getInstance().build("/device/wifi_configure")
                .withString("type", type)
                .navigation()
        }
        // The button starts disabled. The checkbox listener fires only when the checked state
        // changes, so it stays disabled until the box is ticked.
        binding.includeLayout.btnNext.updateEnabled(false)
        binding.cbMessageFilterDeviceAll.setOnCheckedChangeListener { _, isChecked ->
            binding.includeLayout.btnNext.updateEnabled(isChecked)
        }
        binding.btnResetGuide.debouncedClicks { }
    }

    @Subscribe
    fun onEvent(event: AddBackHomePageEvent) {
        this.finish()
    }
}
