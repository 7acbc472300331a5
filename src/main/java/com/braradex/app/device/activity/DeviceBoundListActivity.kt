/*
 * Hosts MainFragment as the device list screen and, on start, registers the push device ID for
 * message delivery. On the first launch, while AccountPreference.isAgreeSign is still false, the
 * flag is set and the cloud channel is initialized through the application's PushServiceProxy;
 * binding runs only after that succeeds. Later launches bind at once. Binding looks up each
 * channel's device ID and reports the outcome as a text line to a logging callback. The status bar
 * is transparent and not fitted to system windows, with dark icons.
 */
package com.braradex.app.device.activity

import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityDeviceBoundListBinding
import com.braradex.app.device.fragment.MainFragment
import com.braradex.app.device.vm.DeviceBoundViewModel
import com.braradex.core.common.platform.PushServiceProxy
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.SingleLoginUtils
import com.brirolin.core.message.distribution.MessagePush
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * 设备详情List列表
 */
@AndroidEntryPoint
class DeviceBoundListActivity : Hilt_DeviceBoundListActivity<ActivityDeviceBoundListBinding>() {
    private val viewModel: DeviceBoundViewModel by viewModel()
    var isAutoLogin: Boolean = false
    override fun getBinding(inflater: LayoutInflater): ActivityDeviceBoundListBinding =
        ActivityDeviceBoundListBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        val beginTransaction = this.supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.container, MainFragment())
        // commitNow attaches the fragment synchronously, so it exists before the rest of initView
        // runs.
        beginTransaction.commitNow()
        //初始化单点登录的
        SingleLoginUtils.reset()
        // If the application is not a PushServiceProxy, this first-launch branch binds nothing,
        // but the flag is still set.
        if (!AccountPreference.isAgreeSign) {
            AccountPreference.isAgreeSign = true
            (application as? PushServiceProxy)?.run {
                initCloudChannel(success = {
                    messagePushBinding()
                })
            }
        } else {
            messagePushBinding()
        }
        LogUtils.e("---- will initializeMsc ----")
        ARouter.getInstance().build("/speech/service").navigation()
    }


    private fun messagePushBinding() {
        lifecycleScope.launch {
            // Pairs are processed in list order, and the list holds only the ALI channel.
            listOf(
                MessagePush.PushChannel.ALI to PushServiceFactory.getCloudPushService().deviceId,
            ).forEach { (channel, deviceId) ->
                requireBinding(deviceId, channel) {
                    LogUtils.e("messagePushBinding channel: $channel, deviceId: $deviceId , result: $it")
                }
            }
        }
    }

    private fun requireBinding(
        deviceId: String?,
        channel: MessagePush.PushChannel,
        callback: (String) -> Unit
    ) {
        // A null device ID skips MessagePush and reports the failure through the same callback.
        if (deviceId != null) {
            MessagePush.requireBinding(deviceId, channel) { ret ->
                callback("requireBinding channel:${channel} Success: ${ret}")
            }
        } else {
            callback("requireBinding failed: ${channel.name} DeviceID is null")
        }
    }

    override fun initStatusBar() {
        ImmersionBar.with(this, false).run {
            statusBarColor(getStatusColor())
            fitsSystemWindows(isFitWindow())
            statusBarDarkFont(true)
            navigationBarColor(android.R.color.white)
            navigationBarDarkIcon(true)
            fullScreen(false)
        }.init()
    }

    override fun getStatusColor(): Int {
        return android.R.color.transparent
    }

    override fun isFitWindow(): Boolean = false
}
