package com.brirolin.base.toolkit

import android.content.Context
import android.net.wifi.WifiManager

object NetworkUtil {

    private const val UNKNOWN_SSID = "<unknown ssid>"

    /** The Wi-Fi network the phone is on; its ssid is "" when unknown or not on Wi-Fi. */
    @JvmStatic
    fun getConnectWifiSSID(context: Context?): WifiAp {
        val manager = context?.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            ?: return WifiAp("")
        @Suppress("DEPRECATION")
        val info = manager.connectionInfo ?: return WifiAp("")
        var ssid = info.ssid ?: ""
        if (ssid == UNKNOWN_SSID) {
            ssid = ""
        }
        if (ssid.length >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length - 1)
        }
        return WifiAp(ssid)
    }

    /** True for loopback, link-local and private (10/8, 172.16/12, 192.168/16) IPv4 addresses. */
    @JvmStatic
    fun isInternalIp(ip: String?): Boolean {
        val bytes = ipv4Bytes(ip) ?: return false
        val b0 = bytes[0]
        val b1 = bytes[1]
        return b0 == 10 || b0 == 127 ||
                (b0 == 172 && b1 in 16..31) ||
                (b0 == 192 && b1 == 168) ||
                (b0 == 169 && b1 == 254)
    }

    /** True when [ip] is the gateway of the current Wi-Fi network. */
    @JvmStatic
    fun isGatewayIp(ip: String?, context: Context?): Boolean {
        if (ip.isNullOrEmpty() || context == null) {
            return false
        }
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return false
        @Suppress("DEPRECATION")
        val gateway = manager.dhcpInfo?.gateway ?: return false
        if (gateway == 0) {
            return false
        }
        return intToIp(gateway) == ip
    }

    /** Dotted form of an IPv4 address stored little-endian in an int (as WifiManager does). */
    @JvmStatic
    fun intToIp(value: Int): String =
        "${value and 0xff}.${(value shr 8) and 0xff}.${(value shr 16) and 0xff}.${(value shr 24) and 0xff}"

    private fun ipv4Bytes(ip: String?): IntArray? {
        if (ip.isNullOrEmpty()) {
            return null
        }
        val parts = ip.trim().split('.')
        if (parts.size != 4) {
            return null
        }
        val out = IntArray(4)
        for (i in 0 until 4) {
            val v = parts[i].toIntOrNull() ?: return null
            if (v !in 0..255) {
                return null
            }
            out[i] = v
        }
        return out
    }
}
