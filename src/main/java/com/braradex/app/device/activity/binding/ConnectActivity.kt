/*
 * Shows a countdown while a device is being bound or moved to a new Wi-Fi network. The launch
 * extras decide which query ConnectViewModel starts. State updates redraw the progress ring and
 * the tip, and one-off view events open the failure page or the naming page, or end this page.
 * initView attaches the observers before initData dispatches any action, and leaving through the
 * title bar requires a confirmation that posts AddBackHomePageEvent.
 */
package com.braradex.app.device.activity.binding

import android.view.LayoutInflater
import android.view.View
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityConnectBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.app.device.utils.ChooseType
import com.braradex.app.device.vm.ConnectAction
import com.braradex.app.device.vm.ConnectEvents
import com.braradex.app.device.vm.ConnectViewModel
import com.braradex.core.common.ktx.postEvent
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import dagger.hilt.android.AndroidEntryPoint
import androidx.core.content.ContextCompat

/**
 * 设备连接页面
 */
@AndroidEntryPoint
class ConnectActivity :
    Hilt_ConnectActivity<ActivityConnectBinding>() {
    /**
     * When this is non-null, initData starts the query-based flows, and a non-empty value sets
     * hasWifi to true on the failure page.
     */
    @JvmField
    var bindingConfiguration: String? = null

    @JvmField
    var deviceId: String? = null

    @JvmField
    var type: String? = null

    @JvmField
    var address: String? = null

    @JvmField
    var ssid: String? = null

    private val vm: ConnectViewModel by viewModel()

    override fun getBinding(inflater: LayoutInflater): ActivityConnectBinding =
        ActivityConnectBinding.inflate(inflater)

    override fun initView() {
        super.initView()
        binding.titleBar.onTitleBarListener = object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar?) {
                super.onLeftClick(titleBar)
                // The callback recolours the confirm text as soon as the dialog is created, and
                // the as? cast skips any popup that is not a ConfirmPopupView.
                xPopup.setPopupCallback(object : SimpleCallback() {
                    override fun onCreated(popupView: BasePopupView) {
                        super.onCreated(popupView)
                        (popupView as? ConfirmPopupView)?.confirmTextView?.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                com.braradex.core.ui.R.color.global_customize_main_color
                            )
                        )
                    }
                }).asConfirm(
                    getString(R.string.cancel_device_add_network),
                    getString(R.string.cancel_device_add_network_message),
                    getString(R.string.cancel_device_add_network_wait),
                    getString(R.string.confirm),
                    {
                        // The event is posted before finishing, so subscribers such as
                        // QuitScanActivity close as well and the user returns home.
                        postEvent(AddBackHomePageEvent)
                        finish()
                    },
                    {
                    }, false
                ).show()
            }
        }
        // Each state emission redraws the ring against progressMax 150, so a countDown of 75 fills
        // it halfway and shows "75"; INVISIBLE keeps the tip's layout space when it is hidden.
        vm.onEach { state ->
            binding.progress.progress = state.countDown.toFloat()
            binding.progressValue.text = state.countDown.toString()
            binding.connectTip.visibility = if (!state.showTip) View.INVISIBLE else View.VISIBLE
        }
        vm.observeViewEvents {
            // Every event except ToastMessage opens its next page and then finishes this one. Both
            // failure routes report hasWifi from bindingConfiguration, so null or "" gives false,
            // and BindFailedEvent also passes its failCode as a string.
            when (it) {
                is ConnectEvents.TimeOutEvent -> {
                    // 绑定失败
                    ARouter.getInstance()
                        .build("/device/binding_failed")
                        .withBoolean(
                            "hasWifi",
                            !bindingConfiguration.isNullOrEmpty()
                        )
                        .withString("type", type)
                        .navigation()
                    finish()
                }
                is ConnectEvents.BindFailedEvent -> {
                    // 绑定失败
                    ARouter.getInstance()
                        .build("/device/binding_failed")
                        .withBoolean(
                            "hasWifi",
                            !bindingConfiguration.isNullOrEmpty()
                        )
                        .withString("failCode", it.failCode.toString())
                        .withString("type", type)
                        .navigation()
                    finish()
                }
                is ConnectEvents.BindSuccessEvent -> {
                    // 绑定成功
                    ARouter.getInstance().build("/device/name_configure")
                        .withString("deviceId", it.deviceId)
                        .navigation()
                    finish()
                }
                is ConnectEvents.ToastMessage -> {
                    ToastUtils.showLong(it.message)
                }

                is ConnectEvents.SwitchWiFiSuccessEvent -> {
                    ToastUtils.showLong(getString(R.string.switch_wifi_success))
                    finish()
                }
            }
        }
        // 150 is the full scale that countDown values are drawn against.
        binding.progress.progressMax = 150f
    }

    override fun initData() {
        super.initData()
        // "BtAdd" requires address, and "SwitchWiFi" requires deviceId and ssid; the !! throws
        // NullPointerException if the matching extra was not passed.
        if (bindingConfiguration != null && type == "BtAdd") {
            vm.handle(
                ConnectAction.QueryBtBindStateAction(
                    bindingConfiguration!!,
                    address!!
                )
            )
        } else if (bindingConfiguration != null && type == "SwitchWiFi") {
            vm.handle(
                ConnectAction.QuerySwitchWifiBindStateAction(
                    deviceId!!,
                    ssid!!
                )
            )
        }
        // This check is not an else branch of the ones above, so whenever bindingConfiguration is
        // set, QueryBindStateAction is dispatched as well, after any BtAdd or SwitchWiFi action.
        // Without bindingConfiguration, a deviceId is bound directly instead.
        if (bindingConfiguration != null) {
            vm.handle(ConnectAction.QueryBindStateAction(bindingConfiguration!!))
        } else if (deviceId != null) {
            // A non-null type must exactly match a ChooseType constant name or valueOf throws
            // IllegalArgumentException; a null type passes null.
            vm.deviceBindingDirectly(deviceId!!, type?.let { ChooseType.valueOf(it) })
        }
    }
}
