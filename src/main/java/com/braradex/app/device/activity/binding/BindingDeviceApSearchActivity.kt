/*
 * Binds a device through its own Wi-Fi hotspot. Before scanning for device hotspots it checks that
 * location services are on and that fine location permission is granted. When the user taps a
 * hotspot, the activity either sends the Wi-Fi configuration to the device or, for the "LINK"
 * type, connects locally and moves on to naming. If the scan fails or the user asks, a dialog
 * offers to join a hotspot by hand in system Wi-Fi settings. On return, the joined hotspot name is
 * loaded through the view model and offered for confirmation. AtomicBoolean flags keep scans and
 * dialogs from running twice at once.
 */
package com.braradex.app.device.activity.binding

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.viewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.app.device.activity.binding.popup.ApTipDialog
import com.braradex.app.device.databinding.ActivityBindingApSearchBinding
import com.braradex.app.device.databinding.LayoutBindApFoundDeviceItemBinding
import com.braradex.app.device.event.AddBackHomePageEvent
import com.braradex.app.device.vm.WifiConfigureAction
import com.braradex.app.device.vm.WifiConfigureEvent
import com.braradex.app.device.vm.WifiConfigureViewModel
import com.braradex.core.common.base.BaseBindingActivity
import com.braradex.core.common.ktx.NetworkType
import com.braradex.core.common.ktx.bindEventBus
import com.braradex.core.common.ktx.bindNetworkChangeReceiver
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.isLocationEnabled
import com.braradex.core.common.utils.showLocationPermissionByBind
import com.braradex.core.ui.ktx.onLeftClick
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.base.toolkit.NetworkUtil
import com.brirolin.feature.binding.connect.ap.DeviceBindingConnectionByAccessPoint
import com.brirolin.feature.binding.search.DeviceBindingSearchAccessPoint
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.Subscribe

class BindingDeviceApSearchActivity:
    BaseBindingActivity<ActivityBindingApSearchBinding>() {
    /**
     * Filled from the intent's "type" extra by the injector; "LINK" switches sendConfigure to the
     * local connect path, and the value is forwarded to the progress screen.
     */
    @JvmField
    var type = ""

    /**
     * Filled from the "configure" extra; it is the payload sent to the device and forwarded as
     * "bindingConfiguration", and when empty a non-LINK tap does nothing.
     */
    @JvmField
    var configure = ""

    private val vm: WifiConfigureViewModel by viewModel()

    override fun getBinding(inflater: LayoutInflater): ActivityBindingApSearchBinding {
        return ActivityBindingApSearchBinding.inflate(inflater)
    }

    override fun initView() {
        super.initView()
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = apAdapter
        binding.titleBar.onLeftClick().observeOnEach {
            finish()
        }
    }

    override fun initClicks() {
        super.initClicks()
        // The clicked position is looked up in the adapter; a null item is ignored.
        apAdapter.debouncedItemClicks {
            val data = apAdapter.getItem(it)
            if (data != null) {
                sendConfigure(data)
            }
        }
        binding.btnSearch.debouncedClicks {
            startSearch()
        }
        // Clearing showTip makes the next onStart show the intro ApTipDialog again instead of
        // going straight to scanning.
        binding.bottomTip.debouncedClicks {
            showTip.set(false)
            showTipDialogAction()
        }
    }

    /**
     * Created on first use. Each result clears startStatus so a new scan may start. On failure the
     * manual-join dialog is offered, and its cancel button retries the scan.
     */
    private val apSearch: DeviceBindingSearchAccessPoint by lazy {
        DeviceBindingSearchAccessPoint(this) { r ->
            startStatus.set(false)
            if (r.success) {
                binding.btnSearch.visibility = View.GONE
                apAdapter.submitList(r.data)
            } else {
                showTipDialogAction {
                    startSearch()
                }
            }
            // The list shows only for non-empty data, whether or not the scan succeeded; null or
            // an empty list gives GONE.
            val isVisible = r.data != null && r.data!!.isNotEmpty()
            binding.listContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }
    private val apAdapter = ApDeviceAdapter()
    /**
     * Set only on the configure path and cleared on navigation; the network receiver compares the
     * joined SSID against it.
     */
    private var currentBindApName: String? = null
    /**
     * True while a scan runs; startSearch uses compareAndSet so a second call does not start an
     * overlapping scan.
     */
    private val startStatus = AtomicBoolean(false)
    /**
     * Becomes true once the intro dialog has been shown, so later onStart calls scan directly.
     */
    private val showTip = AtomicBoolean(false)
    /**
     * True while the manual-join dialog is open, so repeated failures or taps show only one copy.
     */
    private val showActionTip = AtomicBoolean(false)

    /**
     * Any message moves to the progress screen; it is used as a delayed step after the phone joins
     * the chosen hotspot.
     */
    private val apSendToCheckHandle = Handler(Looper.getMainLooper()) {
        toConnectProgressActivity()
        true
    }

    /**
     * Set when the user is sent to Wi-Fi settings, so that on return the joined hotspot name is
     * read and offered for confirmation. Cleared when that dialog is shown.
     */
    private val showCustomApName = AtomicBoolean(false)
    /**
     * Runs at construction, so the network receiver and event bus subscription exist for the
     * activity's whole life.
     */
    init {
        bindNetworkChangeReceiver {
            if (it == NetworkType.WIFI) {
                val wifiInfo = NetworkUtil.getConnectWifiSSID(applicationContext)
                if (currentBindApName == wifiInfo.ssid) {
                    // Joined the device hotspot: give it a moment before moving on to the progress screen
                    apSendToCheckHandle.removeCallbacksAndMessages(null)
                    // Removing first means repeated Wi-Fi events restart the 5000 ms wait rather
                    // than stacking several navigations.
                    apSendToCheckHandle.sendEmptyMessageDelayed(0, 5000)
                } else if (showCustomApName.get()) {
                    vm.handle(WifiConfigureAction.LoadApWifiInfo)
                }
            }
        }
        bindEventBus()
    }

    /**
     * Registered as a field because result launchers must be registered before the activity
     * starts. The result code is ignored: any return from location settings retries the scan, and
     * that retry checks location again.
     */
    private val startGPSResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        startSearch()
    }

    /**
     * Runs only after checkPermission passes. Confirm stops the scan and opens Wi-Fi settings;
     * cancel runs the optional action. Both buttons clear showActionTip.
     */
    private fun showTipDialogAction(action: (() -> Unit)? = null) {
        checkPermission {
            if (showActionTip.compareAndSet(false, true)) {
                // Recolours the confirm button once the popup view exists.
                xPopup.setPopupCallback(object : SimpleCallback() {
                    override fun onCreated(popupView: BasePopupView?) {
                        super.onCreated(popupView)
                        (popupView as? ConfirmPopupView)?.confirmTextView?.setTextColor(
                            getColorCompat(
                                this@BindingDeviceApSearchActivity,
                                com.braradex.core.ui.R.color.global_customize_main_color
                            )
                        )
                    }
                }).asConfirm(
                    getString(R.string.ap_custom_title),
                    getString(R.string.ap_custom_message),
                    getString(R.string.ap_custom_cancel),
                    getString(R.string.ap_custom_confirm),
                    {
                        apSearch.stop()
                        showActionTip.set(false)
                        openWifiSettings()
                    },
                    {
                        showActionTip.set(false)
                        action?.invoke()
                    },
                    false,
                ).show()
            }
        }
    }

    override fun initObserve() {
        super.initObserve()
        vm.observeViewEvents {
            when (it) {
                is WifiConfigureEvent.ApNameEvent -> {
                    // Both onResume and the network receiver may request the name after returning
                    // from settings. compareAndSet(true, false) lets only the first event show the
                    // confirm dialog, and confirming it sends the configuration to that hotspot
                    // name.
                    if (showCustomApName.compareAndSet(true, false)) {
                        xPopup.setPopupCallback(object : SimpleCallback() {
                            override fun onCreated(popupView: BasePopupView?) {
                                super.onCreated(popupView)
                                (popupView as? ConfirmPopupView)?.confirmTextView?.setTextColor(
                                    getColorCompat(
                                        this@BindingDeviceApSearchActivity,
                                        com.braradex.core.ui.R.color.global_customize_main_color
                                    )
                                )
                            }
                        }).asConfirm(
                            "",
                            getString(R.string.ap_custom_connect_message, it.name),
                            "",
                            "",
                            {
                                sendConfigure(it.name)
                            },
                            {

                            },
                            false,
                        ).show()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Resets startStatus so a later startSearch can scan again, and sets showCustomApName so
     * returning reads the joined hotspot.
     */
    private fun openWifiSettings() {
        apSearch.stop()
        startStatus.set(false)
        showCustomApName.set(true)
        startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, so scanning resumes whenever the screen becomes
        // visible again.
        showTipDialog()
    }

    override fun onResume() {
        super.onResume()
        // Covers the return from Wi-Fi settings when no network change event arrives.
        if (showCustomApName.get()) {
            vm.handle(WifiConfigureAction.LoadApWifiInfo)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed navigation so it cannot fire after destruction.
        apSendToCheckHandle.removeCallbacksAndMessages(null)
        apConnection?.destroy()
    }

    /**
     * Shows the intro dialog the first time, and the scan starts only from its click listener; on
     * later calls it scans directly.
     */
    private fun showTipDialog() {
        if (showTip.compareAndSet(false, true)) {
            val dialog = ApTipDialog(this).also {
                it.setOnClickListener {
                    startSearch()
                }
            }
            xPopup.asCustom(dialog).show()
        } else {
            startSearch()
        }
    }

    /**
     * The permission check may finish asynchronously, after which the scan starts only if none is
     * running.
     */
    fun startSearch() {
        checkPermission {
            if (startStatus.compareAndSet(false, true)) {
                apSearch.start()
            }
        }
    }

    /**
     * This popup cannot be dismissed with back or an outside tap. Confirm opens location settings
     * and cancel finishes the activity, so the screen never stays with location off.
     */
    private fun showToSettingDialog() {
        xPopup.setPopupCallback(
            object : SimpleCallback() {
                override fun onCreated(popupView: BasePopupView?) {
                    super.onCreated(popupView)
                    (popupView as? ConfirmPopupView)?.confirmTextView?.setTextColor(
                        getColorCompat(
                            this@BindingDeviceApSearchActivity,
                            com.braradex.core.ui.R.color.global_customize_main_color,
                        )
                    )
                }
            }
        ).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asConfirm(
                "",
                getString(R.string.location_disabled_tips),
                "",
                getString(R.string.action_to_open),
                { openGPSActivity() },
                { finish() },
                false
            ).show()
    }

    private fun openGPSActivity() {
        // Stops the scan before leaving; startGPSResult restarts it on return.
        apSearch.stop()
        startStatus.set(false)
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        startGPSResult.launch(intent)
    }

    /**
     * The checks run in order: location services first, then the granted permission, then a
     * rationale popup. Refusing the rationale finishes the activity, and block may run later from
     * a callback.
     */
    private fun checkPermission(block: () -> Unit) {
        if (!this.isLocationEnabled()) {
            showToSettingDialog()
            return
        }
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
            block()
            return
        }
        xPopup.showLocationPermissionByBind(this) {
            if (it) {
                requestPermission(block)
            } else {
                finish()
            }
        }
    }

    /**
     * A grant runs block. On a permanent denial the user is offered app settings, or block runs
     * anyway on cancel. A non-permanent denial does nothing.
     */
    private fun requestPermission(block: () -> Unit) {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    block()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    super.onDenied(permissions, never)
                    if (never) {
                        xPopup.asConfirm(
                            "",
                            getString(R.string.enable_location_permission_detail_tips),
                            {
                                XXPermissions.startPermissionActivity(
                                    this@BindingDeviceApSearchActivity,
                                    Permission.ACCESS_FINE_LOCATION
                                )
                            },
                            {
                                block()
                            }
                        ).show()
                    }
                }
            })
    }

    /**
     * Replaced on every hotspot tap; onDestroy destroys only the current one.
     */
    private var apConnection: DeviceBindingConnectionByAccessPoint? = null

    /**
     * For "LINK" the local connect path runs regardless of configure. Otherwise it shows loading,
     * records the hotspot name and sends configure after connecting. On success it navigates, and
     * on failure it toasts the message.
     */
    private fun sendConfigure(apName: String) {
        apConnection = DeviceBindingConnectionByAccessPoint(this, apName)
        if (type == "LINK") {
            connectApLocal(apName)
            return
        }
        if (configure.isEmpty()) {
            return
        }
        showLoading()
        // Set before sending so that joining this SSID also schedules the 5 s navigation from the
        // network receiver.
        currentBindApName = apName
        apConnection?.sendAfterConnected(configure) {
            hideLoading()
            if (it.success) {
                toConnectProgressActivity()
            } else {
                ToastUtils.showShort(it.message)
            }
        }
    }

    private fun connectApLocal(apName: String) {
        val connection = apConnection ?: return
        // If already connected it goes to naming without finishing; after a fresh connect it
        // finishes too, and a failure is only logged.
        if (connection.isConnected) {
            toBindName(apName)
            return
        }
        connection.connect("") {
            if (it.success) {
                toBindName(apName)
                finish()
            } else {
                LogUtils.e(getString(R.string.ap_link_error, it.toString()))
            }
        }
    }

    /**
     * Reached from the handler or the connection callback, and it hops to the UI thread for the UI
     * work. Clearing the handler and currentBindApName first stops a later Wi-Fi event from
     * scheduling a second navigation.
     */
    private fun toConnectProgressActivity() {
        apSendToCheckHandle.removeCallbacksAndMessages(null)
        currentBindApName = null
        runOnUiThread {
            hideLoading()
            ARouter.getInstance()
                .build("/device/binding_connect")
                .withString("bindingConfiguration", configure)
                .withString("type", type)
                .navigation()
            finish()
        }
    }

    /**
     * Example: "AICAM_A1B2" gives deviceId "A1B2", and the ssid extra keeps the full name; replace
     * removes every occurrence of the text.
     */
    private fun toBindName(apName: String) {
        // The device id is the hotspot name without its "AICAM_" prefix
        ARouter.getInstance()
            .build("/device/name_configure")
            .withString("deviceId", apName.replace("AICAM_", ""))
            .withString("ssid", apName)
            .navigation()
    }

    /**
     * Delivered through the bindEventBus subscription registered in init, and closes this screen.
     */
    @Subscribe
    fun onEvent(event: AddBackHomePageEvent) {
        finish()
    }

    /**
     * Shows each found hotspot name as one row.
     */
    class ApDeviceAdapter: BaseQuickAdapter<String, ApDeviceAdapter.VH>() {
        class VH(
            val binding: LayoutBindApFoundDeviceItemBinding,
        ): RecyclerView.ViewHolder(binding.root)

        override fun onBindViewHolder(holder: VH, position: Int, item: String?) {
            /**
             * A null item leaves the recycled row's previous text unchanged.
             */
            item ?: return
            holder.binding.title.text = item
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): VH {
            return VH(
                LayoutBindApFoundDeviceItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false
                )
            )
        }
    }
}
