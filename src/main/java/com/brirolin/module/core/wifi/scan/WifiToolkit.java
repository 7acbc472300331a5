package com.brirolin.module.core.wifi.scan;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.brirolin.base.toolkit.GlobalApplicationContext;

public class WifiToolkit {
    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /** SSID of the Wi-Fi network the phone is on, without quotes; "" when unknown. */
    @SuppressWarnings("deprecation")
    public static String getCurWifi() {
        Context context = GlobalApplicationContext.application();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null ? "" : trimSsid(info.getSSID());
    }

    /** Removes the quotes Android puts around an SSID; "" for a null or unknown SSID. */
    public static String trimSsid(String ssid) {
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
