/*
 * Collects the Wi-Fi SSID and password that a device should join, then hands them on along one of
 * several routes. Each route is gated on location services being on and fine-location permission
 * being granted. The view model supplies the phone's current SSID, and the Next button runs a 5
 * GHz check and an empty-password check before gotoQrCodeDisplay picks the route: with a deviceId,
 * a DeviceFacade sends the credentials straight to that device; otherwise type "AP" or "BtAdd"
 * first builds a binding configuration string, and any other type saves the credentials and opens
 * the QR display screen. isRequestPermission keeps the permission flow from running twice at once,
 * whether started from onResume, the GPS broadcast, the activity-result callback or the
 * switch-Wi-Fi button, and curPopup holds the one dialog that flow shows.
 */
package com.braradex.app.device.activity.binding

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.databinding.ActivityBindingDeviceWifiConfigureBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.app.device.vm.WifiConfigureAction
import com.braradex.app.device.vm.WifiConfigureEvent
import com.braradex.app.device.vm.WifiConfigureViewModel
import com.braradex.core.common.ktx.NetworkType
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.bindNetworkChangeReceiver
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.isLocationEnabled
import com.braradex.core.common.ktx.releaseNetworkBinding
import com.braradex.core.common.ktx.showFailedToast
import com.braradex.core.common.ktx.showSuccessToast
import com.braradex.core.common.ktx.updateEnabled
import com.braradex.core.common.utils.AccountPreference
import com.braradex.core.common.utils.WifiCompat
import com.braradex.core.common.utils.WifiConfigure
import com.braradex.core.common.utils.showLocationPermissionByBind
import com.braradex.core.common.utils.showLocationPermissionByChange
import com.braradex.core.common.utils.tgRequest
import com.braradex.core.data.result.LatteResult
import com.braradex.core.data.utils.asResult
import com.braradex.core.ui.ktx.onTextChanged
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.universal.instructions.WiFiInstruction
import com.brirolin.feature.binding.connect.ap.DeviceBindingConnectionByAccessPoint
import com.brirolin.feature.binding.prepare.DeviceBindingConfiguration
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

@AndroidEntryPoint
class BindingDeviceWifiConfigureActivity : Hilt_BindingDeviceWifiConfigureActivity<ActivityBindingDeviceWifiConfigureBinding>() {
    /**
     * Filled from the "deviceId" extra by the generated injector; a non-empty value makes initView
     * create a facade, which switches gotoQrCodeDisplay and checkPermission into their
     * change-Wi-Fi branches.
     */
    @JvmField
    var deviceId: String? = null

    /**
     * Only read by the log line in sendConfigureToAp.
     */
    @JvmField
    var apDeviceName: String? = null

    /**
     * Chooses the route in gotoQrCodeDisplay when there is no facade: "AP", "BtAdd", or anything
     * else (including the empty default) for the QR display.
     */
    @JvmField
    var type: String? = ""

    /**
     * Passed on only to the binding_connect route in jumpBinding.
     */
    @JvmField
    var address: String? = ""

    private val vm: WifiConfigureViewModel by viewModel()

    /**
     * Set by compareAndSet when a permission check starts and cleared by its success block, by
     * openGPSActivity, by the GPS broadcast, by the settings-dialog confirm and by a plain denial;
     * while it stays true, defaultCheck and changeWifi do nothing.
     */
    val isRequestPermission = AtomicBoolean(false)
    /**
     * The location or permission dialog currently shown by checkPermission or requestPermission;
     * its isShow flag stops a second dialog from stacking on top, and gpsReceiver dismisses it.
     */
    var curPopup: ConfirmPopupView? = null

    /**
     * When location providers change, the guard is cleared, and if a dialog is held, defaultCheck
     * runs again after that dialog has fully dismissed; with no held dialog, nothing is rechecked
     * here.
     */
    private val gpsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action == LocationManager.PROVIDERS_CHANGED_ACTION) {
                isRequestPermission.set(false)
                curPopup?.dismissWith {
                    defaultCheck()
                }
            }
        }
    }

    /**
     * Makes initData register gpsReceiver only once and onDestroy unregister only when it was
     * registered, since unregistering an unregistered receiver throws.
     */
    private var gpsReceiverRegister = false
    /**
     * Makes sendConfigureToAp navigate and finish at most once, even if it is reached again.
     */
    private val toBindState = AtomicBoolean(false)

    init {
        bindEventBus(this)
        // Reloads the Wi-Fi info each time the network type becomes WIFI, so the SSID field
        // follows the phone joining a new network, for example after returning from Wi-Fi
        // settings.
        bindNetworkChangeReceiver {
            if (it == NetworkType.WIFI) {
                vm.handle(WifiConfigureAction.LoadWifiInfo)
            }
        }
    }

    /**
     * Non-null only when a deviceId was supplied; disconnected in onDestroy.
     */
    private var facade: DeviceFacade? = null

    override fun getBinding(inflater: LayoutInflater): ActivityBindingDeviceWifiConfigureBinding {
        return ActivityBindingDeviceWifiConfigureBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()

        if (!deviceId.isNullOrEmpty()) {
            // Removes the "AICAM_" prefix before building the facade, so "AICAM_123" becomes
            // "123"; replace removes every occurrence, not just a leading one.
            val id = deviceId?.replace("AICAM_", "").orEmpty()
            facade = DeviceFacade(id)
            facade?.connect()
        }

        // The field is overwritten only when the state SSID differs from the shown text; when it
        // matches the last saved credential, the saved password is filled in as well, so the same
        // network needs no retyping.
        vm.onEach { t ->
            if (t.ssid != binding.wifiSsid.textEx) {
                binding.wifiSsid.setTextEx(t.ssid)
                if (AccountPreference.wifiConfigure.ssid == t.ssid) {
                    binding.wifiPassword.setTextEx(AccountPreference.wifiConfigure.password)
                }
            }
            // Next follows the state SSID here, but the text listener below also toggles it, so
            // typing an SSID by hand can enable it too.
            binding.layoutNext.btnNext.updateEnabled(t.ssid.isNotEmpty())
        }
        vm.viewEvents.stream().observeOnEach { event ->
            when (event) {
                is WifiConfigureEvent.WiFiCloseEvent -> {
                    // Raised when Wi-Fi is off; confirm opens Wi-Fi through WifiCompat, and cancel
                    // only closes the dialog.
                    xPopup.asConfirm(
                        "",
                        getString(R.string.wifi_close_tip),
                        getString(R.string.action_cancel),
                        getString(R.string.action_to_open),
                        { openWifiSettings() },
                        null,
                        false
                    ).show()
                }

                else -> {}
            }
        }
        binding.wifiSsid.onTextChanged { s, start, before, count ->
            binding.layoutNext.btnNext.isEnabled = !s.isNullOrEmpty()
        }

        // Starts the chain check5GWifi, then checkPassword, then gotoQrCodeDisplay.
        binding.layoutNext.btnNext.debouncedClicks {
            check5GWifi()
        }
        binding.btnSwitchWifi.debouncedClicks {
            changeWifi()
        }
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }
        })
    }

    private fun changeWifi() {
        // Skipped while another permission check holds the guard; the block clears it before
        // leaving for the system settings.
        if (isRequestPermission.compareAndSet(false, true)) {
            checkPermission {
                isRequestPermission.set(false)
                // The network binding is released before opening Wi-Fi settings only when the
                // shown SSID starts with "AICAM_".
                if (binding.wifiSsid.textEx.startsWith("AICAM_")) {
                    this.releaseNetworkBinding()
                }
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }

    private fun openWifiSettings() {
        WifiCompat.open(this)
    }

    override fun initData() {
        super.initData()
        // Registered here rather than in onResume so the receiver stays active while the user is
        // in system settings, until onDestroy.
        if (!gpsReceiverRegister) {
            gpsReceiverRegister = true
            val intentFilter = IntentFilter()
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
            registerReceiver(gpsReceiver, intentFilter)
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from location, permission or Wi-Fi settings re-checks
        // permission and reloads the SSID.
        defaultCheck()
    }

    private fun defaultCheck() {
        // Loads Wi-Fi info only after location is on and permission is granted, and only if no
        // other check holds the guard.
        if (isRequestPermission.compareAndSet(false, true)) {
            checkPermission {
                isRequestPermission.set(false)
                vm.handle(WifiConfigureAction.LoadWifiInfo)
            }
        }
    }

    private fun gotoQrCodeDisplay() {
        // Called before every route, including the direct device update.
        this.releaseNetworkBinding()
        val ssid = binding.wifiSsid.textEx
        val password = binding.wifiPassword.textEx
        LogUtils.e("gotoQrCodeDisplay ssid:$ssid")
        // The facade's presence decides the route before type is looked at, so a supplied deviceId
        // always updates the bound device.
        if (facade != null) {
            changeWifiInfoToDevice(ssid, password)
        } else {
            if (type == "AP") {
                // Passes an empty apName.
                configureAp("", ssid, password)
            } else if (type == "BtAdd") {
                jumpBinding(ssid, password)
            } else {
                // Saved so that the observer in initView can refill the password when this SSID
                // appears again.
                AccountPreference.wifiConfigure = WifiConfigure(ssid, password)
                ARouter.getInstance().build("/device/binding_qr_display")
                    .withString("ssid", ssid)
                    .withString("password", password)
                    .navigation()
                finish()
            }
        }
    }

    private fun changeWifiInfoToDevice(ssid: String, password: String) {
        facade?.let {
            showLoading()
            // The callback dismisses loading, then on success toasts and finishes; on failure it
            // reconnects the facade and maps codes -1 to 3 to specific failure toasts, while any
            // other code shows the generic failure text followed by the result message.
            WiFiInstruction(it).update(ssid, password) {
                LogUtils.d("WiFiInstruction update:$ssid it:$it")
                hideLoading()
                if (it.success) {
                    showSuccessToast(R.string.set_success)
                    finish()
                } else {
                    facade?.connect()
                    when (it.code) {
                        -1 -> {
                            showFailedToast(R.string.camera_offline)
                        }

                        0 -> {
                            showFailedToast(R.string.wifi_invalid_disconnected)
                        }

                        1 -> {
                            showFailedToast(R.string.connected_default_gateway)
                        }

                        2 -> {
                            showFailedToast(R.string.unmatched_password)
                        }

                        3 -> {
                            showFailedToast(R.string.weak_signal_connected)
                        }

                        else -> {
                            showFailedToast(getString(R.string.set_failed) + " " + it.message)
                        }
                    }
                }
            }
        }
    }

    private fun check5GWifi() {
        this.lifecycleScope.launch {
            // Waits for the current state instead of reading the field, so the decision uses the
            // SSID the view model detected.
            val state = vm.awaitState()
            // The 5 GHz warning appears only when the shown SSID equals the detected one; a
            // hand-typed SSID skips straight to the password check.
            if (state.ssid == binding.wifiSsid.textEx && state.is5G()) {
                show5gWifiTip()
            } else {
                checkPassword()
            }
        }
    }

    private fun show5gWifiTip() {
        xPopup
            .setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    val view = popupView as? ConfirmPopupView
                    if (view != null) {
                        view.titleTextView.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                com.braradex.core.ui.R.color.black90
                            )
                        ) // 设置字体色
                        view.contentTextView.gravity = Gravity.START
                        view.confirmTextView.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                com.braradex.core.ui.R.color.global_customize_main_color
                            )
                        ) // 设置字体色
                        view.cancelTextView.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                com.braradex.core.ui.R.color.black90
                            )
                        ) // 设置字体色
                    }
                }
            })
        // In XPopup's asConfirm, the third text labels cancel and the fourth labels confirm, so
        // the btn_continue button runs checkPassword and the wifi_5g_confirm button runs
        // changeWifi to pick another network.
        xPopup
            .asConfirm(
                getString(R.string.wifi_5g_title),
                getString(R.string.wifi_5g_content),
                getString(R.string.btn_continue),
                getString(R.string.wifi_5g_confirm),
                {
                    changeWifi()
                },
                {
                    checkPassword()
                },
                false
            )
            .show()
    }

    private fun checkPassword() {
        val password = binding.wifiPassword.textEx
        // Only an empty password is questioned; its cancel does nothing, leaving the user on the
        // form.
        if (password.isEmpty()) {
            xPopup
                .setPopupCallback(object : SimpleCallback() {
                    override fun onCreated(popupView: BasePopupView?) {
                        val view = popupView as? ConfirmPopupView
                        if (view != null) {
                            view.titleTextView.setTextColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    com.braradex.core.ui.R.color.black90
                                )
                            ) // 设置字体色
                            view.contentTextView.gravity = Gravity.START
                            view.confirmTextView.setTextColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    com.braradex.core.ui.R.color.global_customize_main_color
                                )
                            ) // 设置字体色
                            view.cancelTextView.setTextColor(
                                ContextCompat.getColor(
                                    applicationContext,
                                    com.braradex.core.ui.R.color.black90
                                )
                            ) // 设置字体色
                        }
                    }
                })
            xPopup
                .asConfirm(
                    "",
                    getString(R.string.wifi_pwd_empty),
                    getString(R.string.action_cancel),
                    getString(R.string.btn_continue),
                    {
                        gotoQrCodeDisplay()
                    },
                    {

                    },
                    false
                ).show()
        } else {
            gotoQrCodeDisplay()
        }
    }

    @Subscribe
    fun onEvent(event: AddBackHomePageEvent) {
        finish()
    }

    private lateinit var startGPSResult: ActivityResultLauncher<Intent>

    /**
     * Registered in init because registerForActivityResult must be called before the activity is
     * started; when the location settings screen returns, defaultCheck runs again.
     */
    init {
        startGPSResult =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                defaultCheck()
            }
    }

    private fun openGPSActivity() {
        // Cleared before launching so that defaultCheck in the result callback can take the guard
        // again.
        isRequestPermission.set(false)
        startGPSResult.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Works in three stages: location off shows an undismissable dialog and returns without
     * running block (confirm goes to location settings, cancel finishes the activity); permission
     * already granted runs block at once; otherwise an explanation dialog is shown, bind or change
     * wording depending on facade, whose answer either requests permission or finishes. Callers
     * clear the guard inside block, so it stays set until a later step clears it.
     */
    private fun checkPermission(block: () -> Unit) {
        val context = this
        if (!context.isLocationEnabled()) {
            curPopup = xPopup.setPopupCallback(object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    val inputConfirmPoupView = popupView as? ConfirmPopupView
                    inputConfirmPoupView?.let {
                        it.confirmTextView?.setTextColor(
                            getColorCompat(
                                this@BindingDeviceWifiConfigureActivity,
                                com.braradex.core.ui.R.color.global_customize_main_color
                            )
                        ) // 设置字体色
                    }
                }

            }).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asConfirm(
                    "",
                    getString(R.string.location_disabled_tips),
                    getString(R.string.action_cancel),
                    getString(R.string.action_to_setting),
                    {
                        openGPSActivity()
                    }, { finish() }, false
                )
            curPopup?.show()
            return
        }

        if (XXPermissions.isGranted(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            block.invoke()
            return
        }
        val finishBlock = Consumer<Boolean> {
            if (it) {
                requestPermission(block)
            } else {
                finish()
            }
        }
        // Returns early rather than open a second explanation dialog over one that is still
        // showing.
        curPopup?.let { view ->
            if (view.isShow) {
                return
            }
        }
        curPopup =
            if (facade == null) {
                xPopup.showLocationPermissionByBind(context, finishBlock)
            } else {
                xPopup.showLocationPermissionByChange(context, finishBlock)
            }
    }

    private fun requestPermission(block: () -> Unit) {
        XXPermissions.with(this)
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                // Runs the caller's block, which itself clears the guard.
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    block.invoke()
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    // On a permanent denial, a dialog offers the app permission settings, clearing
                    // the guard first so onResume can check again; cancel finishes the activity.
                    // On an ordinary denial, only the guard is cleared, and the next resume asks
                    // again.
                    if (doNotAskAgain) {
                        curPopup?.let { view ->
                            if (view.isShow) {
                                return
                            }
                        }
                        curPopup = xPopup.dismissOnBackPressed(false).dismissOnTouchOutside(false)
                            .asConfirm(
                            "",
                            getString(R.string.enable_location_permission_detail_tips),
                            {
                                isRequestPermission.set(false)
                                XXPermissions.startPermissionActivity(
                                    this@BindingDeviceWifiConfigureActivity,
                                    Manifest.permission.ACCESS_FINE_LOCATION
                                )
                            },
                            {
                                finish()
                            }
                        )
                        curPopup?.show()
                    } else {
                        isRequestPermission.set(false)
                    }
                }
            })
    }

    private fun configureAp(
        apName: String,
        ssid: String,
        pwd: String
    ) {
        // Builds the configuration string off a callback API, with loading shown on start; success
        // hands it to sendConfigureToAp, and an error toasts ap_send_ssid_failed followed by the
        // error message.
        flow {
            emit(createConfiguration(ssid, pwd))
        }.onStart {
            showLoading()
        }.observeOnEach { result ->
            hideLoading()
            if (result is LatteResult.Success) {
                sendConfigureToAp(result.data)
            } else if (result is LatteResult.Error) {
                hideLoading()
                ToastUtils.showShort(
                    getString(R.string.ap_send_ssid_failed) + " " + result.message
                )
            }
        }
    }

    private fun jumpBinding(
        ssid: String,
        pwd: String
    ) {
        // Same configuration step as configureAp, but success routes to binding_connect with
        // deviceId, the configuration, address, type and ssid, then finishes.
        flow {
            val result = createConfiguration(ssid, pwd)
            emit(result)
        }.onStart {
            showLoading()
        }.observeOnEach { result ->
            hideLoading()
            if (result is LatteResult.Success) {
                LogUtils.d(" jumpBinding configure:${result.data}")
                ARouter.getInstance().build("/device/binding_connect")
                    .withString("deviceId", deviceId)
                    .withString("bindingConfiguration", result.data)
                    .withString("address", address)
                    .withString("type", type)
                    .withString("ssid", ssid)
                    .navigation()
                finish()
            } else if (result is LatteResult.Error) {
                hideLoading()
                ToastUtils.showShort(
                    getString(R.string.ap_send_ssid_failed) + " " + result.message
                )
            }
        }
    }

    private suspend fun createConfiguration(ssid: String, pwd: String): LatteResult<String> {
        // Turns the callback of DeviceBindingConfiguration.create into a suspend result by
        // resuming the continuation that tgRequest supplies with the response converted through
        // asResult.
        return tgRequest(this) { cont ->
            DeviceBindingConfiguration
                .create(ssid, pwd) { resp ->
                    cont.resumeWith(Result.success(resp.asResult()))
                }
        }
    }

    private fun sendConfigureToAp(configure: String) {
        // The first call navigates to the AP link guide with the configuration string and
        // finishes; any later call is ignored.
        if (toBindState.compareAndSet(false, true)) {
            LogUtils.e(" main thread ${ThreadUtils.isMainThread()}, apName = $apDeviceName")
            ARouter.getInstance().build("/device/bind_ap_link_guide")
                .withString("configure", configure)
                .navigation()
            finish()
        }
    }

    private var apConnection: DeviceBindingConnectionByAccessPoint? = null

    override fun onDestroy() {
        // Releases the facade connection and the GPS receiver; the network-change and event-bus
        // bindings made in init are not released here.
        super.onDestroy()
        facade?.disconnect()
        if (gpsReceiverRegister) {
            gpsReceiverRegister = false
            unregisterReceiver(gpsReceiver)
        }
    }

}
