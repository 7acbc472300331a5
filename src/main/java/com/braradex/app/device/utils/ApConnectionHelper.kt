/*
 * Guides the user onto a device Wi-Fi access point and reports when the phone has joined it.
 * connect first checks the current SSID and answers at once if it already matches. Otherwise it
 * stores the callback and target, runs checkPermission (location services, then fine-location
 * permission) and opens system Wi-Fi settings. A network-change receiver feeds the joined SSID
 * into one state flow and lifecycle events into another; when the activity resumes on a matching
 * SSID, the stored callback fires once, guarded by isCallSuccess. Every entry point does nothing
 * once the weakly held activity is gone.
 */
package com.braradex.app.device.utils

import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.app.device.R
import com.braradex.core.common.ktx.NetworkType
import com.braradex.core.common.ktx.bindNetworkChangeReceiver
import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.common.ktx.isLocationEnabled
import com.braradex.core.common.utils.showLocationPermissionByBind
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.SimpleCallback
import com.brirolin.base.toolkit.NetworkUtil
import com.brirolin.base.toolkit.WifiAp
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ApConnectionHelper(
    activity: AppCompatActivity,
    isReleaseNetwork: Boolean = false
) {
    /**
     * Held weakly so the callbacks and flows that keep this helper do not keep the activity alive;
     * each method returns early when get() yields null.
     */
    private val activityRef = WeakReference(activity)

    /**
     * Limits the stored onSuccess to one call per connect attempt. connect resets it to false
     * before sending the user to settings, and sets it true when it answers directly so the resume
     * path stays silent.
     */
    private val isCallSuccess = AtomicBoolean(false)

    /**
     * Starts at ON_CREATE so combine has a value at once; only a later ON_RESUME, such as
     * returning from settings, lets success be reported.
     */
    private val lifecycleFlow = MutableStateFlow(Lifecycle.Event.ON_CREATE)
    private val ssidChangeFlow = MutableStateFlow<WifiAp?>(null)

    /**
     * Saved by connect for the deferred path. Its Boolean is true only when connect found the
     * requested SSID already joined, and false from the resume path or the prefix match.
     */
    private var onSuccess: ((String, Boolean) -> Unit)? = null

    /**
     * Target SSID of the pending attempt. Null or empty means any AICAM_ AP is accepted, and it
     * also decides whether openWifiSettings shows a confirm dialog.
     */
    private var currentConnectApName: String? = null

    /**
     * Public listener given the SSID on every unvalidated Wi-Fi change and whenever connect finds
     * the phone already on the AP; it is not gated by isCallSuccess.
     */
    var onConnectSuccess: ((String) -> Unit)? = null
    init {
        activity.bindNetworkChangeReceiver(isReleaseNetwork) {
            // Only UNVALIDATED_WIFI is reported: a device access point usually gives no internet,
            // so joining it shows up as Wi-Fi without validation. A validated Wi-Fi replaces it and clears the SSID.
            if (it == NetworkType.UNVALIDATED_WIFI) {
                activityRef.get()?.let { act ->
                    val ssid = NetworkUtil.getConnectWifiSSID(act.applicationContext)
                    onConnectSuccess?.let { callback -> callback(ssid.ssid) }
                    // Set after the listener runs; the combine below reacts to this new value.
                    ssidChangeFlow.value = ssid
                }
            } else if (it == NetworkType.WIFI) {
                ssidChangeFlow.value = null
            }
        }

        // Every lifecycle event is pushed, and combine re-emits on each event or SSID change, so a
        // repeated ON_RESUME with the same SSID is checked again while isCallSuccess prevents a
        // second report.
        activity.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                lifecycleFlow.value = event
            }
        )

        // On resume, report success once for the expected AP (or any AICAM_ AP when none was requested)
        combine(lifecycleFlow, ssidChangeFlow) { event, ssid ->
            event to ssid
        }
            .onEach { (event, ssid) ->
                LogUtils.e("ApConnectionHelper flow:: $event -- ${ssid?.ssid ?: "unknown"} -- isCallSuccess： ${isCallSuccess.get()}")
                if (event == Lifecycle.Event.ON_RESUME) {
                    // A null SSID means no validated-less Wi-Fi change has been seen yet, or a
                    // validated Wi-Fi has replaced it, so a resume alone never reports success.
                    if (ssid == null) {
                        return@onEach
                    }
                    // Example: with no target and SSID "AICAM_01", success fires with ("AICAM_01",
                    // false); with target "X" and SSID "AICAM_01", neither branch matches and
                    // nothing is reported.
                    if (currentConnectApName.isNullOrEmpty() && ssid.ssid?.startsWith("AICAM_") == true) {
                        if (isCallSuccess.compareAndSet(false, true)) {
                            onSuccess?.let { it(ssid.ssid!!, false) }
                        }
                    } else if (currentConnectApName != null && currentConnectApName == ssid.ssid) {
                        if (isCallSuccess.compareAndSet(false, true)) {
                            onSuccess?.let { it(ssid.ssid!!, false) }
                            // Clearing the target means a later resume would take the prefix
                            // branch, but isCallSuccess stays true until the next connect resets
                            // it.
                            currentConnectApName = null
                        }
                    }
                }
            }
            .launchIn(activity.lifecycleScope)
    }

    /**
     * Builds the popup builder shared by all dialogs here, tied to the activity lifecycle so
     * dialogs close with it. Returns null when the activity is gone, and callers chain with ?. so
     * no dialog shows.
     */
    internal fun getXPopup(): XPopup.Builder? {
        return activityRef.get()?.let { activity ->
            XPopup.Builder(activity)
                .isViewMode(true)
                .borderRadius(SizeUtils.dp2px(12f).toFloat())
                .customHostLifecycle(activity.lifecycle)
        }
    }

    /**
     * Location services must be on before permission is checked. When they are off, a
     * non-dismissable dialog offers cancel (DENIED) or settings (TO_SETTING, then location
     * settings open), and the method returns without checking permission, so the caller must call
     * again later. Granted permission gives SUCCESS at once; otherwise an explanation dialog comes
     * first, and declining it gives CANCEL.
     */
    fun checkPermission(black: (state: CheckState) -> Unit) {
        val activity = activityRef.get() ?: return
        if (!activity.isLocationEnabled()) {
            getXPopup()?.setPopupCallback(object : SimpleCallback() {
                // Recolors the confirm button once the popup view exists; the as? cast leaves
                // other popup types unchanged.
                override fun onCreated(popupView: BasePopupView) {
                    super.onCreated(popupView)
                    (popupView as? ConfirmPopupView)?.confirmTextView?.setTextColor(
                        activity.getColorCompat(com.braradex.core.ui.R.color.global_customize_main_color)
                    )
                }
            })?.dismissOnBackPressed(false)?.dismissOnTouchOutside(false)?.asConfirm(
                "",
                activity.getString(R.string.location_disabled_tips),
                activity.getString(R.string.action_cancel),
                activity.getString(R.string.action_to_setting),
                {
                    black(CheckState.TO_SETTING)
                    openGPSActivity()
                },
                {
                    black(CheckState.DENIED)
                },
                false
            )?.show()
            return
        }
        if (XXPermissions.isGranted(activity, Permission.ACCESS_FINE_LOCATION)) {
            black(CheckState.SUCCESS)
            return
        }
        getXPopup()?.showLocationPermissionByBind(activity, Consumer {
            if (it) {
                requestPermission(black)
            } else {
                black(CheckState.CANCEL)
            }
        })

    }

    private fun openGPSActivity() {
        val activity = activityRef.get() ?: return
        activity.startActivity(
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        )
    }

    /**
     * A plain denial gives DENIED. A permanent denial shows a dialog whose confirm opens the app's
     * permission page without reporting any state, and whose cancel gives CANCEL.
     */
    private fun requestPermission(black: (state: CheckState) -> Unit) {
        val activity = activityRef.get() ?: return
        XXPermissions.with(activity)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    black(CheckState.SUCCESS)
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    if (doNotAskAgain) {
                        getXPopup()?.dismissOnBackPressed(false)?.dismissOnTouchOutside(false)
                            ?.asConfirm("",
                                activity.getString(R.string.enable_location_permission_detail_tips),
                                OnConfirmListener {
                                    XXPermissions.startPermissionActivity(
                                        activity,
                                        Permission.ACCESS_FINE_LOCATION
                                    )
                                },
                                { black(CheckState.CANCEL) })?.show()
                    } else {
                        black(CheckState.DENIED)
                    }
                }

            })
    }

    /**
     * Exact comparison with the current SSID; false when the activity is gone.
     */
    fun isConnected(ssid: String): Boolean {
        val activity = activityRef.get() ?: return false
        val connect = NetworkUtil.getConnectWifiSSID(activity.applicationContext)
        return connect.ssid == ssid
    }

    /**
     * Find-all always goes to settings. With no ssid while already on an AICAM_ AP, or with ssid
     * already joined, onSuccess runs immediately (Boolean false and true respectively) together
     * with onConnectSuccess. Otherwise the target and callback are stored and, after permissions,
     * settings open, with success coming later from the resume flow. If the permission check ends
     * in any state other than SUCCESS, nothing further happens.
     */
    fun connect(
        ssid: String? = null,
        isFindAll: Boolean = false,
        onSuccess: (String, Boolean) -> Unit
    ) {
        val activity = activityRef.get() ?: return
        val connect = NetworkUtil.getConnectWifiSSID(activity.applicationContext)
        // Find-all clears currentConnectApName, so openWifiSettings opens system
        // settings directly, without the confirm dialog.
        if (isFindAll) {
            isCallSuccess.set(false)
            currentConnectApName = null
            this.onSuccess = onSuccess
            checkPermission {
                if (it == CheckState.SUCCESS)
                    openWifiSettings()
            }
        } else if (ssid.isNullOrEmpty() && connect.ssid?.startsWith("AICAM_") == true) { // 不传SSID 且连上AICAM-AP
            isCallSuccess.set(true)
            onSuccess.invoke(connect.ssid!!, false)
            onConnectSuccess?.let { it(connect.ssid) }
        } else if (ssid != null && connect.ssid == ssid) {
            isCallSuccess.set(true)
            onSuccess.invoke(connect.ssid!!, true)
            onConnectSuccess?.let { it(connect.ssid) }

        } else {
            isCallSuccess.set(false)
            this.onSuccess = onSuccess
            // A null ssid stored here makes any AICAM_ AP acceptable on resume.
            currentConnectApName = ssid
            checkPermission {
                if (it == CheckState.SUCCESS)
                    openWifiSettings()
            }
        }
    }

    /**
     * With no target, Wi-Fi settings open directly. With a target, a dialog shows the SSID and
     * only its confirm opens settings; its cancel does nothing and reports no state to the caller.
     */
    private fun openWifiSettings() {
        val activity = activityRef.get() ?: return
        if (currentConnectApName.isNullOrEmpty()) {
            activity.startActivity(
                Intent(Settings.ACTION_WIFI_SETTINGS)
            )
            return
        }
        val xPopup = getXPopup()?.dismissOnBackPressed(false)?.dismissOnTouchOutside(false)
            ?.asConfirm(
                activity.getString(com.braradex.core.common.R.string.connect_wifi_tip_title),
                currentConnectApName ?: "",
                "",
                activity.getString(R.string.action_to_change),
                {
                    this.activityRef.get()?.let {
                        it.startActivity(
                            Intent(Settings.ACTION_WIFI_SETTINGS)
                        )
                    }
                },
                {},
                false
            )
        xPopup?.show()
    }

    /**
     * Outcomes of checkPermission; only SUCCESS leads connect to open Wi-Fi settings.
     */
    enum class CheckState {
        CANCEL, SUCCESS, TO_SETTING, DENIED
    }
}
