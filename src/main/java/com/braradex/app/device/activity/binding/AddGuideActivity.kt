/*
 * Shows the pre-configuration guide and, once the user ticks the sound check, sends them on to the
 * configuration screen chosen by type. The title bar's back arrow and AddBackHomePageEvent both
 * close the screen, and the tip button opens CustomGuidePopup.
 */
package com.braradex.app.device.activity.binding

import android.view.LayoutInflater
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.databinding.ActivityAddGuideBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.app.device.popup.CustomGuidePopup
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.releaseNetworkBinding
import org.greenrobot.eventbus.Subscribe

class AddGuideActivity : BaseBindingActivity<ActivityAddGuideBinding>() {
    @JvmField
    var type:String=""
    init {
        bindEventBus(this)
    }
    override fun getBinding(inflater: LayoutInflater): ActivityAddGuideBinding {
        return ActivityAddGuideBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
        binding.btnNext.debouncedClicks {
            toConfigure()
        }
        binding.btnTip.debouncedClicks {
            xPopup
                .asCustom(CustomGuidePopup(this))
                .show()
        }
        // Next follows the check box state. It is forced off after this listener is set, so it
        // stays off until the box is toggled, even if the box started out checked.
        binding.soundCheck.setOnCheckedChangeListener { _, isChecked ->
            binding.btnNext.isEnabled=isChecked
        }
        binding.btnNext.isEnabled=false
        this.releaseNetworkBinding()
    }

    @Subscribe
    fun onEvent(event: AddBackHomePageEvent){
        this.finish()
    }
    /**
     * Type "LINK" goes to the AP link guide. Every other value, including the "" left by the Wi-Fi
     * QR option, goes to Wi-Fi configuration with the type forwarded. This screen then finishes.
     */
    private fun toConfigure(){
        if(type=="LINK"){
            ARouter.getInstance().build("/device/bind_ap_link_guide").withString("type","LINK").navigation()
        }else{
            ARouter.getInstance().build("/device/wifi_configure").withString("type",type).navigation()
        }
        finish()
    }

}
