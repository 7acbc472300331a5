package com.brirolin.module.core.wifi.scan;

/**
 * Holds the Wi-Fi joining implementation the app installs at start-up
 * ({@code WiFiScanManager.setWiFiScan(new AccessPointScanImpl())}).
 */
public class WiFiScanManager {

    private static volatile AccessPointScanImpl wifiScan;

    public static void setWiFiScan(AccessPointScanImpl scan) {
        wifiScan = scan;
    }

    /** The installed implementation; a default one when the app installed none. */
    public static AccessPointScanImpl scanner() {
        AccessPointScanImpl scan = wifiScan;
        if (scan == null) {
            synchronized (WiFiScanManager.class) {
                if (wifiScan == null) {
                    wifiScan = new AccessPointScanImpl();
                }
                scan = wifiScan;
            }
        }
        return scan;
    }
}
