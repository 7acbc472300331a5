/*
 * Reports the kind of each newly available network to a caller's block and can undo a process
 * network binding after leaving an "AICAM_" Wi-Fi. NetworkChangeObserver registers and unregisters
 * this callback with ConnectivityManager. On each onAvailable, checkAndReleaseNetwork runs first
 * and then the network is classified by transport. The only state is the remembered AP SSID, which
 * is read and replaced atomically.
 */
package com.braradex.core.common.ktx

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.brirolin.base.toolkit.NetworkUtil
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

internal class NetworkCallbackImpl(
    activity: AppCompatActivity,
    private val isReleaseNetwork: Boolean,
    private val block: (NetworkType) -> Unit,
) : ConnectivityManager.NetworkCallback() {


    /**
     * A weak reference stops the registered callback from keeping a destroyed activity alive.
     */
    private val activityRef: WeakReference<AppCompatActivity> = WeakReference(activity)

    /**
     * Holds the last "AICAM_" SSID seen, and is set to "" once a different network is seen.
     */
    private val provWifiSSID: AtomicReference<String> = AtomicReference()


    /**
     * The block is invoked directly from here, so it runs on the thread ConnectivityManager
     * delivers callbacks on.
     */
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        LogUtils.e("网络已连接")
        try {
            // run yields null only on the early returns below, which triggers the log; otherwise
            // the branches yield Unit and the log is skipped.
            kotlin.run {
                val connectivityManager =
                    Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                        ?: return@run null
                val networkCapability = connectivityManager.getNetworkCapabilities(network) ?: return@run null
                // Runs before classification and for every available network, including cellular.
                checkAndReleaseNetwork()
                when {
                    // Wi-Fi is tested first, so a network with both Wi-Fi and cellular transports
                    // is reported as Wi-Fi.
                    networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                        block.invoke(
                            if (networkCapability.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) NetworkType.WIFI else NetworkType.UNVALIDATED_WIFI,
                        )
                    }

                    networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                        block.invoke(NetworkType.CMWAP)
                    }

                    else -> {
                        // Any other transport, such as Ethernet or VPN, maps to OTHER.
                        block.invoke(NetworkType.OTHER)
                    }
                }
            } ?: LogUtils.e("无法获取网络能力信息")
        } catch (e: Exception) {
            LogUtils.e("获取网络能力信息失败: ${e.message}")
        }
    }

    private fun checkAndReleaseNetwork() {
        // Does nothing unless the caller asked for release, or once the activity has been
        // collected.
        if (!isReleaseNetwork) return
        val activity = activityRef.get() ?: return
        try {
            val connectWifiSSID = NetworkUtil.getConnectWifiSSID(activity)
            if (connectWifiSSID?.ssid != null) {
                if (connectWifiSSID.ssid!!.startsWith("AICAM_")) {
                    provWifiSSID.set(connectWifiSSID.ssid)
                } else {
                    // Trace: joining "AICAM_1" stores it; then "Home" appears, the getAndSet
                    // returns "AICAM_1" and the binding is released; a later network reads "" and
                    // does nothing.
                    val prevWifiSSID = provWifiSSID.getAndSet("")
                    if (prevWifiSSID.startsWith("AICAM_")) {
                        LogUtils.e("当前网络不是AP网络，并且上一个网络是Ap网络，释放网络,")
                        activity.releaseNetworkBinding()
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Only logs; the block is never told about a lost network.
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        LogUtils.e("网络已断开")
    }

    /**
     * Only delegates to super, so later changes such as validation are not passed to the block.
     */
    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
    }
}
