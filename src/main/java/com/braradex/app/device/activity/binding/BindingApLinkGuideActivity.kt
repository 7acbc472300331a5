/*
 * Guides the user onto a device's access point, then either goes to naming the device or sends the
 * stored configuration over that link. The Next button asks the connection helper for a network
 * and shows the reported SSID in a confirm popup. Confirming calls sendConfigure, which branches
 * on type. "LINK" routes to the name-configure screen. Any other type sends configure through a
 * DeviceBindingConnectionByAccessPoint, and success opens the binding-progress screen. View-model
 * events can prompt the user to open Wi-Fi settings, and an event-bus subscription closes the
 * screen on AddBackHomePageEvent.
 */
package com.braradex.app.device.activity.binding

import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityBindingApLinkGuideBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.app.device.utils.ApConnectionHelper
import com.braradex.app.device.vm.WifiConfigureAction
import com.braradex.app.device.vm.WifiConfigureEvent
import com.braradex.app.device.vm.WifiConfigureViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.isLocationEnabled
import com.braradex.core.common.utils.showLocationPermissionByBind
import com.braradex.core.ui.ktx.onLeftClick
import com.klinker.android.link_builder.Link
import com.klinker.android.link_builder.applyLinks
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.feature.binding.connect.ap.DeviceBindingConnectionByAccessPoint
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.Subscribe

class BindingApLinkGuideActivity : BaseBindingActivity<ActivityBindingApLinkGuideBinding>() {

    /**
     * Payload sent to the device over the access point and forwarded to the progress screen;
     * filled from the "configure" intent extra, and an empty value makes sendConfigure return
     * before any connection.
     */
    @JvmField
    var configure = ""

    /**
     * Selects the flow: "LINK" skips sending and goes to naming, while any other value, including
     * empty, takes the send path.
     */
    @JvmField
    var type: String = ""

    private val vm: WifiConfigureViewModel by viewModel()
    /**
     * Confirm popup currently shown by the location or permission checks, kept so a second prompt
     * is not stacked while one is showing.
     */
    private var curPopup: ConfirmPopupView? = null
    /**
     * Lets only one permission check run at a time; cleared when the check's block runs or when
     * the user is sent to the permission settings page.
     */
    private val isRequestPermission = AtomicBoolean(false)
    /**
     * Flips to true on the first state emission from the view model and stays true afterwards.
     */
    private val isShowApWifiConfigureState = AtomicBoolean(false)
    private val apConnectionHelper = ApConnectionHelper(this)
    /**
     * Created anew for each send attempt in sendConfigure, bound to the chosen AP name; null until
     * the first attempt.
     */
    private var apConnection: DeviceBindingConnectionByAccessPoint? = null
    private var showConnectTip = AtomicBoolean(false)

    init {
        // Registering in init makes onEvent active from construction, so AddBackHomePageEvent can
        // close this screen at any point.
        bindEventBus(this)
    }

    override fun getBinding(inflater: android.view.LayoutInflater): ActivityBindingApLinkGuideBinding {
        return ActivityBindingApLinkGuideBinding.inflate(inflater)
    }

    override fun getStatusColor(): Int {
        return android.R.color.transparent
    }
    override fun initClicks() {
        super.initClicks()
        binding.titleBar.onLeftClick().observeOnEach {
            finish()
        }
        binding.btnNext.setOnClickListener {
            // Nothing is sent here; the SSID from the helper's callback is first shown to the user
            // for confirmation.
            apConnectionHelper.connect(null, true) { ssid, _ ->
                connectAndSend(ssid)
            }
        }
    }

    override fun initView() {
        super.initView()
        // 绑定描述部分
        val sumLink = Link(getString(R.string.device_link_name_start))
            .setUnderlined(false)
            .setHighlightAlpha(0f)
            .setTextColor(ContextCompat.getColor(applicationContext, com.braradex.core.ui.R.color.global_customize_main_color))
        val summaryText = binding.summary
        summaryText.applyLinks(sumLink)
    }

    override fun initData() {
        super.initData()
        vm.viewEvents.stream().observeOnEach {
            when (it) {
                is WifiConfigureEvent.WiFiCloseEvent -> {
                    getXPopup().asConfirm("", getString(R.string.wifi_close_tip),
                        getString(R.string.action_cancel),
                        getString(R.string.action_to_open),
                        {
                            openWifiSettings()
                        }, null, false)
                        .show()
                }

                else -> {

                }
            }
        }
        vm.onEach {
            isShowApWifiConfigureState.compareAndSet(false, true)
        }

    }

    /**
     * Confirm text is recolored once the popup is created; only the confirm action proceeds to
     * sendConfigure, and cancel does nothing.
     */
    private fun connectAndSend(ssid: String) {
        (getXPopup().setPopupCallback(object : SimpleCallback() {
            override fun onCreated(popupView: BasePopupView?) {
                super.onCreated(popupView)
                (popupView as? ConfirmPopupView)?.confirmTextView?.run {
                    setTextColor(getColorCompat(this@BindingApLinkGuideActivity,
                            com.braradex.core.ui.R.color.global_customize_main_color))
                }
            }
        }).asConfirm("", getString(R.string.ap_custom_connect_message, ssid), "", "", {
            sendConfigure(ssid)
        }, {

        }, false)).show()
    }

    private fun sendConfigure(apName: String) {
        // The "LINK" flow needs no payload, so it runs before the empty-configure check.
        if (type == "LINK") {
            // 调用快链
            connectApLocal(apName)
            return
        }
        // With no configuration there is nothing to send, so the method returns without connecting
        // or showing feedback.
        if (configure.isNullOrEmpty()) return
        apConnection = DeviceBindingConnectionByAccessPoint(applicationContext, apName)
        // Loading is shown only after the helper reports the connection to apName, and the payload
        // is sent over that link.
        apConnectionHelper.connect(apName) { _, _ ->
            showLoading()
            apConnection?.send(configure) { ret ->
                LogUtils.i("发送配网信息回调: $ret")
                // Result handling is posted to the UI thread so the loading dialog, toast and
                // navigation run there; failure shows the result's message and keeps the screen
                // open.
                runOnUiThread {
                    hideLoading()
                    if (ret.success) {
                        toConnectProgressActivity()
                    } else {
                        ToastUtils.showShort(ret.message)
                    }
                }
            }
        }
    }

    private fun connectApLocal(apName: String) {
        toBindName(apName)
        finish()
    }

    private fun toBindName(apName: String) {
        // Every "AICAM_" occurrence is removed to form the device id, e.g. "AICAM_1234" gives
        // "1234", while the full SSID is passed unchanged.
        val deviceId = apName.replace("AICAM_", "")
        ARouter.getInstance().build("/device/name_configure")
            .withString("deviceId", deviceId)
            .withString("ssid", apName)
            .navigation()
    }

    /**
     * Passes configure and type on so the progress screen continues the same flow, then finishes
     * this screen so back does not return here.
     */
    private fun toConnectProgressActivity() {
        runOnUiThread {
            hideLoading()
            ARouter.getInstance().build("/device/binding_connect")
                .withString("bindingConfiguration", configure)
                .withString("type", type)
                .navigation()
            finish()
        }

    }
    private fun openWifiSettings() {
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * compareAndSet lets only the first caller start a check; the flag clears once permission is
     * granted and the Wi-Fi info load is requested.
     */
    private fun defaultCheck() {
        if (isRequestPermission.compareAndSet(false, true)) {
            checkPermission {
                isRequestPermission.set(false)
                vm.handle(WifiConfigureAction.LoadWifiInfo)
            }
        }
    }


    /**
     * Location services are checked before the permission, and block runs only when both hold; the
     * services popup cannot be dismissed by back or outside touch, and cancel finishes the screen.
     */
    private fun checkPermission(block: () -> Unit) {
        if (!this.isLocationEnabled()) {
            curPopup = getXPopup().setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    (popupView as? ConfirmPopupView)?.confirmTextView?.run {
                        setTextColor(getColorCompat(this@BindingApLinkGuideActivity,
                            com.braradex.core.ui.R.color.global_customize_main_color))
                    }
                }
            }).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asConfirm(
                    "",
                    getString(R.string.location_disabled_tips),
                    getString(R.string.action_cancel),
                    getString(R.string.action_to_setting), {
                        openGPSActivity()
                    }, {
                        finish()
                    }, false
                )
            curPopup?.show()
            return
        }
        val context = this
        if (XXPermissions.isGranted(context, Permission.ACCESS_FINE_LOCATION)) {
            block()
        } else {
            val callback = Consumer<Boolean> {
                if (it) {
                    requestPermission(block)
                } else {
                    finish()
                }
            }
            // Skips showing the rationale popup again while one is visible; its callback requests
            // the permission on true and finishes on false.
            if (curPopup?.isShow == true) return
            curPopup = getXPopup().showLocationPermissionByBind(context, callback)

        }
    }

    private fun requestPermission(block: () -> Unit) {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    block()
                }

                // Only a permanent denial shows the popup pointing to app permission settings; an
                // ordinary denial leaves the screen as is.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    if (never) {
                        if (curPopup?.isShow == true) return
                        curPopup = getXPopup().dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asConfirm("", getString(R.string.enable_location_permission_detail_tips),
                                {
                                    // Clearing the flag lets a later check start again after the
                                    // user returns from settings.
                                    isRequestPermission.set(false)
                                    XXPermissions.startPermissionActivity(
                                        this@BindingApLinkGuideActivity, arrayOf(Permission.ACCESS_FINE_LOCATION))
                                }) {
                                finish()
                            }
                        curPopup?.show()
                    }
                }
            })
    }

    @Subscribe
    fun onEvent(event: AddBackHomePageEvent) {
        finish()
    }
    private fun openGPSActivity() {

    }
}
