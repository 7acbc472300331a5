package com.brirolin.feature.binding.connect.ap

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.util.Consumer
import com.brirolin.base.toolkit.NetworkUtil
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.ConnectStatus
import com.brirolin.core.device.facade.ConnectionMode
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Status
import com.brirolin.feature.binding.prepare.DeviceBindingConfigurationParser
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog

/**
 * Talks to a camera through the access point (hotspot) it opens, named [apName] ("AICAM_<id>"):
 * joins the phone to the hotspot, and sends the binding configuration to the camera, which it
 * reaches on that network with a LAN [DeviceFacade] (the device id is [apName] without "AICAM_").
 *
 * Error codes: 4 hotspot could not be joined, 5 phone not on the hotspot, 6 timeout, 7 the device
 * could not be reached or refused the configuration, -1 the configuration is not valid.
 */
class DeviceBindingConnectionByAccessPoint(context: Context, private val apName: String) {

    companion object {
        private const val TAG = "_DeviceBindingConnectionByAccessPoint_"
        private const val AP_PREFIX = "AICAM_"
        private const val CONNECT_TIMEOUT_MS = 40 * 1000L
        private const val CONNECT_CHECK_INTERVAL_MS = 1000L
        private const val SEND_TIMEOUT_MS = 60 * 1000L

        /** Wi-Fi and binding content; the device answers with COMMAND_SET_WIFI + 1. */
        private const val COMMAND_SET_WIFI = 32774
    }

    private val context: Context = context.applicationContext ?: context

    private val connectHandler = Handler(Looper.getMainLooper())
    private val sendHandler = Handler(Looper.getMainLooper())

    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var facade: DeviceFacade? = null
    private var facadeObserver: Consumer<ConnectStatus>? = null

    /** Whether the phone is on the camera's hotspot now. */
    val isConnected: Boolean
        get() = NetworkUtil.getConnectWifiSSID(context).ssid == apName

    /**
     * Joins the phone to the hotspot, with [password] when it is protected ("" for an open one).
     */
    fun connect(password: String, callback: Consumer<Ret>) {
        TGLog.i(TAG, "[connect] $apName")
        cancelConnect()
        if (isConnected) {
            callback.accept(Ret.success())
            return
        }
        var answered = false
        val answer = Consumer<Ret> { ret ->
            connectHandler.post {
                if (!answered) {
                    answered = true
                    connectHandler.removeCallbacksAndMessages(null)
                    TGLog.i(TAG, "[connect] result = $ret")
                    callback.accept(ret)
                }
            }
        }
        connectHandler.postDelayed({
            cancelConnect()
            answer.accept(Ret.error(6, "timeout while joining $apName"))
        }, CONNECT_TIMEOUT_MS)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestNetwork(password, answer)
        } else {
            enableNetwork(password, answer)
        }
    }

    /**
     * Sends the binding configuration to the camera; the phone must be on its hotspot.
     */
    fun send(bindingConfiguration: String, callback: Consumer<Ret>) {
        TGLog.i(TAG, "[send] $apName")
        cancelSend()
        if (!isConnected) {
            callback.accept(Ret.error(5, "phone not connected to $apName"))
            return
        }
        val userId = DeviceBindingConfigurationParser.bindUserId(bindingConfiguration).toIntOrNull()
        val token = DeviceBindingConfigurationParser.bindToken(bindingConfiguration)
        if (userId == null || token.isEmpty()) {
            callback.accept(Ret.error(-1, "invalid binding configuration"))
            return
        }
        val content = AVIOCTRLDEFs.EcpQrcodeContent.parseContent(
            DeviceBindingConfigurationParser.bindWiFiName(bindingConfiguration),
            DeviceBindingConfigurationParser.bindWiFiPassword(bindingConfiguration),
            userId,
            token
        )

        var answered = false
        val answer = Consumer<Ret> { ret ->
            sendHandler.post {
                if (!answered) {
                    answered = true
                    TGLog.i(TAG, "[send] result = $ret")
                    cancelSend()
                    callback.accept(ret)
                }
            }
        }
        sendHandler.postDelayed({
            answer.accept(Ret.error(6, "timeout while sending to $apName"))
        }, SEND_TIMEOUT_MS)

        val deviceFacade = DeviceFacade(apName.removePrefix(AP_PREFIX))
        deviceFacade.mode = ConnectionMode.LAN
        var sent = false
        val observer = Consumer<ConnectStatus> { status ->
            when (status.status) {
                Status.SUCCESS -> if (!sent) {
                    sent = true
                    deviceFacade.instruct.create(COMMAND_SET_WIFI)
                        .data(content)
                        .send { resp ->
                            if (resp.success) {
                                answer.accept(Ret.success())
                            } else {
                                answer.accept(Ret.error(7, "device refused: ${resp.code}, ${resp.message}"))
                            }
                        }
                }
                Status.FAILED, Status.TOKEN_UNAVAILABLE, Status.DISCONNECTED_BY_DEVICE -> {
                    if (!sent) {
                        answer.accept(Ret.error(7, "device not reachable: ${status.errorMessage}"))
                    }
                }
                else -> {}
            }
        }
        facade = deviceFacade
        facadeObserver = observer
        deviceFacade.observeConnectStatus(observer)
        deviceFacade.connect()
    }

    /**
     * Joins the hotspot, then sends the configuration.
     */
    fun sendAfterConnected(bindingConfiguration: String, callback: Consumer<Ret>) {
        connect("") { ret ->
            if (ret.success) {
                send(bindingConfiguration, callback)
            } else {
                callback.accept(ret)
            }
        }
    }

    fun destroy() {
        TGLog.i(TAG, "[destroy] ")
        cancelConnect()
        cancelSend()
    }

    private fun cancelConnect() {
        connectHandler.removeCallbacksAndMessages(null)
        networkCallback?.let { callback ->
            networkCallback = null
            try {
                connectivityManager()?.bindProcessToNetwork(null)
                connectivityManager()?.unregisterNetworkCallback(callback)
            } catch (e: IllegalArgumentException) {
                TGLog.i(TAG, "[cancelConnect] $e")
            }
        }
    }

    private fun cancelSend() {
        sendHandler.removeCallbacksAndMessages(null)
        val deviceFacade = facade ?: return
        facadeObserver?.let { deviceFacade.unObserveConnectStatus(it) }
        facadeObserver = null
        facade = null
        deviceFacade.disconnect()
    }

    private fun connectivityManager(): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    private fun requestNetwork(password: String, answer: Consumer<Ret>) {
        val manager = connectivityManager()
        if (manager == null) {
            answer.accept(Ret.error(4, "no connectivity service"))
            return
        }
        val specifier = WifiNetworkSpecifier.Builder().setSsid(apName).apply {
            if (password.isNotEmpty()) {
                setWpa2Passphrase(password)
            }
        }.build()
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                connectHandler.post {
                    if (networkCallback === this) {
                        // the hotspot has no internet; traffic of this app goes to the camera
                        manager.bindProcessToNetwork(network)
                        answer.accept(Ret.success())
                    }
                }
            }

            override fun onUnavailable() {
                answer.accept(Ret.error(4, "failed to join $apName"))
            }
        }
        networkCallback = callback
        manager.requestNetwork(request, callback)
    }

    @Suppress("DEPRECATION")
    private fun enableNetwork(password: String, answer: Consumer<Ret>) {
        val manager = context.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        if (manager == null || !manager.isWifiEnabled) {
            answer.accept(Ret.error(4, "phone wifi not enabled"))
            return
        }
        val configuration = WifiConfiguration().apply {
            SSID = "\"$apName\""
            if (password.isEmpty()) {
                allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            } else {
                preSharedKey = "\"$password\""
            }
        }
        val networkId = manager.addNetwork(configuration)
        if (networkId < 0 || !manager.enableNetwork(networkId, true)) {
            answer.accept(Ret.error(4, "failed to join $apName"))
            return
        }
        checkJoined(answer)
    }

    private fun checkJoined(answer: Consumer<Ret>) {
        if (isConnected) {
            answer.accept(Ret.success())
        } else {
            connectHandler.postDelayed({ checkJoined(answer) }, CONNECT_CHECK_INTERVAL_MS)
        }
    }
}
