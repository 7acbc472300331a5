/*
 * Checks whether the phone is on the Wi-Fi network named apName and, if it is not, asks the user
 * to open Wi-Fi settings and reports the outcome later. with() builds the helper and registers a
 * network-change receiver. connect() either answers at once or stores its callback for that
 * receiver to answer. The activity is held weakly, and onDestroy clears it, which stops both
 * checks.
 */
package com.braradex.app.device.utils

import android.content.Intent
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer

import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.braradex.app.device.R
import com.braradex.core.common.ktx.NetworkType
import com.braradex.core.common.ktx.bindNetworkChangeReceiver
import com.lxj.xpopup.XPopup
import com.brirolin.base.toolkit.NetworkUtil

import java.lang.ref.WeakReference

import kotlin.Result

class DeviceConnectionByAccessPoint private constructor(
    context: AppCompatActivity,
    private val apName: String
) {
    companion object {
        const val START = "AICAM_"

        fun with(
            activity: AppCompatActivity,
            apName: String
        ): DeviceConnectionByAccessPoint {
            // The receiver runs on every network change, but only a WIFI event with a live
            // activity answers. It compares the joined SSID to apName, so joining any other
            // network reports false, and it then clears the callback so each connect gets at most
            // one answer.
            return DeviceConnectionByAccessPoint(activity, apName).also { conn ->
                activity.bindNetworkChangeReceiver { type ->
                    if (type == NetworkType.WIFI && conn.activity.get() != null) {
                        val isConnected =
                            NetworkUtil.getConnectWifiSSID(conn.activity.get()!!.applicationContext).ssid == apName
                        conn.callback?.accept(Result.success(isConnected))
                        conn.callback = null
                    }
                }
            }
        }
    }

    private val activity: WeakReference<AppCompatActivity> = WeakReference(context)

    private var callback: Consumer<Result<Boolean>>? = null

    fun connect(callback: Consumer<Result<Boolean>>) {
        if (isConnected()) {
            callback.accept(Result.success(true))

        } else {
            // The callback is stored rather than answered. A second connect before the next Wi-Fi
            // event replaces it, and the first callback is then never called.
            this.callback = callback
            activity.get()?.let {
                XPopup.Builder(it)
                    .isViewMode(true)
                    .borderRadius(SizeUtils.dp2px(12F))
                    .customHostLifecycle(it.lifecycle)
                    .asConfirm(
                        "",
                        "",
                        "",
                        it.getString(R.string.confirm_to_logout), {
                            activity.get()?.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                        }, {}, false).show()
            }
        }
    }

    /**
     * Returns false without reading the SSID when Wi-Fi is off or the activity has been released.
     */
    fun isConnected(): Boolean {
        return if (NetworkUtils.isWifiConnected() && activity.get() != null) {
            NetworkUtil.getConnectWifiSSID(activity.get()).ssid == apName
        } else {
            false
        }
    }

    fun onDestroy() {
        activity.clear()
    }

}
