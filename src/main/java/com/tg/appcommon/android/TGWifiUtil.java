package com.tg.appcommon.android;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TGWifiUtil {

    public enum WifiCipherType {
        WIFICIPHER_WEP,
        WIFICIPHER_WPA,
        WIFICIPHER_NOPASS,
        WIFICIPHER_INVALID
    }

    /** Latest scan results of the phone; empty when Wi-Fi is off or the results are not allowed. */
    public static List<ScanResult> getWifiScanResult(Context context) {
        List<ScanResult> out = new ArrayList<>();
        if (context == null) {
            return out;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return out;
        }
        try {
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                out.addAll(results);
            }
        } catch (SecurityException e) {
            TGLog.i("TGWifiUtil", "getWifiScanResult: " + e);
        }
        return out;
    }

    /** One result per SSID, the one with the strongest signal; the first-seen order is kept. */
    public static List<ScanResult> noSameName(List<ScanResult> results) {
        Map<String, ScanResult> bySsid = new LinkedHashMap<>();
        if (results != null) {
            for (ScanResult result : results) {
                if (result == null) {
                    continue;
                }
                ScanResult old = bySsid.get(result.SSID);
                if (old == null || result.level > old.level) {
                    bySsid.put(result.SSID, result);
                }
            }
        }
        return new ArrayList<>(bySsid.values());
    }

    /** True when the network needs a password. */
    public static boolean isWiFiSecurity(ScanResult result) {
        return result != null && getWifiCipher(result.capabilities) != WifiCipherType.WIFICIPHER_NOPASS;
    }

    /** Cipher of a network from its scan capabilities, e.g. "[WPA2-PSK-CCMP][ESS]". */
    public static WifiCipherType getWifiCipher(String capabilities) {
        if (TextUtils.isEmpty(capabilities)) {
            return WifiCipherType.WIFICIPHER_INVALID;
        }
        if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("SAE") || capabilities.contains("EAP")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }
}
