/*
 * Shows why adding a device failed, with the tip text chosen from the failCode extra and the
 * hasWifi flag, and offers two ways out. "Back to home" broadcasts AddBackHomePageEvent, which
 * this screen and the other subscribed binding screens answer by finishing. "Add again" either
 * opens the reset screen with the same type or, without Wi-Fi, just closes this screen.
 */
package com.braradex.app.device.activity.binding

import android.view.LayoutInflater
import com.alibaba.android.arouter.launcher.ARouter
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityAddFailedBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.postEvent
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class AddDeviceFailedActivity : Hilt_AddDeviceFailedActivity<ActivityAddFailedBinding>() {

    @JvmField
    var failCode:String?=null

    @JvmField
    var type:String?=null

    /**
     * Defaults to true. A false value selects the 4G fallback tip and makes "add again" simply
     * close this screen.
     */
    @JvmField
    var hasWifi:Boolean=true
    /**
     * Registers with the event bus when the object is constructed, so onEvent can receive
     * AddBackHomePageEvent.
     */
    init {
        bindEventBus(this)
    }

    override fun getBinding(inflater: LayoutInflater): ActivityAddFailedBinding {
        return ActivityAddFailedBinding.inflate(inflater)
    }

    /**
     * Left empty, so the system back action does not close this screen; only the two buttons or
     * AddBackHomePageEvent do.
     */
    override fun onBackPressed() {
    }

    override fun initView() {
        super.initView()
        // Each known code gets its own message. Any other code, such as "7", falls to else and
        // shows the same generic tip that a null failCode gets.
        failCode?.also {
            when(it){
                "3"->{
                    binding.textAddFailedTip.text=getString(R.string.connection_disconnected)
                }
                "5"->{
                    binding.textAddFailedTip.text=getString(R.string.device_connection_password_error)
                }
                "6"->{
                    binding.textAddFailedTip.text=getString(R.string.connection_timeout)
                }
                "8"->{
                    binding.textAddFailedTip.text=getString(R.string.connection_failed_multiple)
                }
                "13"->{
                    binding.textAddFailedTip.text=getString(R.string.device_closed_connection)
                }
                "14"->{
                    binding.textAddFailedTip.text=getString(R.string.device_connection_number)
                }
                "-1"->{
                    binding.textAddFailedTip.text=getString(R.string.failed_query_device_info)
                }
                "-2"->{
                    binding.textAddFailedTip.text=getString(R.string.failed_query_device_connect)
                }
                "50932"->{
                    binding.textAddFailedTip.text=getString(R.string.illegal_incorrect_device_id)
                }
                "51933"->{
                    binding.textAddFailedTip.text=getString(R.string.device_no_activated_offline)
                }
                "51934"->{
                    binding.textAddFailedTip.text=getString(R.string.other_user_added)
                }
                else->{
                    binding.textAddFailedTip.text=getString(if(hasWifi) R.string.please_add_device_faild_tip else R.string.please_add_4g_device_faild_tip)
                }
            }
        }?:kotlin.run {
            binding.textAddFailedTip.text=getString(if(hasWifi) R.string.please_add_device_faild_tip else R.string.please_add_4g_device_faild_tip)
        }

        binding.deviceApAddBackToHome.debouncedClicks {
            postEvent(AddBackHomePageEvent)
            finish()
        }
        binding.includeLayout.btnNext.apply {
            setText(R.string.add_again)
            debouncedClicks {
                // With Wi-Fi this screen stays open under the reset screen; it closes later
                // through AddBackHomePageEvent or the home button.
                if(hasWifi){
                    ARouter.getInstance().build("/device/binding_reset")
                        .withString("type",type)
                        .navigation()
                }else{
                    finish()
                }
            }
        }
    }

    @Subscribe
    fun onEvent(event: AddBackHomePageEvent){
        this.finish()
    }
}
