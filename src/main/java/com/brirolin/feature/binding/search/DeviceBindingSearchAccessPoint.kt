package com.brirolin.feature.binding.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.tg.appcommon.android.TGLog

/**
 * Looks for the access points (hotspots) that cameras open in binding or local mode, with the
 * phone's Wi-Fi scan. Each start ends with one answer: the SSIDs that match [matchingRule]
 * (sorted), or error 9 when the phone's Wi-Fi is off, or error 6 when nothing matched within
 * [duration].
 */
class DeviceBindingSearchAccessPoint(
    context: Context,
    private val listener: Consumer<Resp<List<String>>>
) : DeviceBindingSearch {

    companion object {
        private const val TAG = "DeviceBindingSearchAccessPoint_"
        const val DEFAULT_DURATION = 15 * 1000L
        private const val SCAN_INTERVAL = 3 * 1000L
        const val ERROR_TIMEOUT = 6
        const val ERROR_WIFI_DISABLED = 9
    }

    private val context: Context = context.applicationContext ?: context

    var matchingRule: MatchingRule = DefaultIotDeviceMatchingRule()
    var duration: Long = DEFAULT_DURATION

    private val handler = Handler(Looper.getMainLooper())
    private val wifiManager: WifiManager?
        get() = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager

    private var started = false
    private var receiverRegistered = false

    private val scanReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            checkResults()
        }
    }

    override fun start() {
        TGLog.i(TAG, "[start] ")
        stop()
        val manager = wifiManager
        if (manager == null || !manager.isWifiEnabled) {
            TGLog.i(TAG, "[start] phone wifi not enabled")
            listener.accept(Resp.error(ERROR_WIFI_DISABLED, "phone wifi not enabled"))
            return
        }
        started = true
        ContextCompat.registerReceiver(
            context, scanReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        receiverRegistered = true
        handler.postDelayed({ onTimeout() }, duration)
        scan()
    }

    override fun stop() {
        started = false
        handler.removeCallbacksAndMessages(null)
        if (receiverRegistered) {
            receiverRegistered = false
            try {
                context.unregisterReceiver(scanReceiver)
            } catch (e: IllegalArgumentException) {
                TGLog.i(TAG, "[stop] $e")
            }
        }
    }

    private fun scan() {
        if (!started) return
        @Suppress("DEPRECATION")
        wifiManager?.startScan()
        // the results already cached by the system may hold the camera too
        checkResults()
        if (started) {
            handler.postDelayed({ scan() }, SCAN_INTERVAL)
        }
    }

    private fun checkResults() {
        if (!started) return
        val results = try {
            wifiManager?.scanResults ?: emptyList()
        } catch (e: SecurityException) {
            TGLog.i(TAG, "[checkResults] $e")
            emptyList()
        }
        val matched = results.mapNotNull { it.SSID }
            .filter { matchingRule.match(it) }
            .distinct()
            .sorted()
        TGLog.i(TAG, "[checkResults] ${results.size} scanned, matched = $matched")
        if (matched.isNotEmpty()) {
            stop()
            listener.accept(Resp.success(matched))
        }
    }

    private fun onTimeout() {
        if (!started) return
        TGLog.i(TAG, "[timeout] nothing found in $duration ms")
        stop()
        listener.accept(Resp.error(ERROR_TIMEOUT, "timeout, no device access point found in $duration ms"))
    }
}
