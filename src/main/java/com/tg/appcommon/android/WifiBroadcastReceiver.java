package com.tg.appcommon.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Turns the system Wi-Fi broadcasts (and the app's own "network request unavailable" broadcast)
 * into {@link WifiBroadcastReceiverListener} calls.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_NETWORK_REQUEST_UNAVAILABLE = "action_wifi_network_request_onUnavailable";

    private WifiBroadcastReceiverListener receiverListener;

    public void setReceiverListener(WifiBroadcastReceiverListener listener) {
        this.receiverListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WifiBroadcastReceiverListener listener = receiverListener;
        if (listener == null || intent == null || intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                listener.onWifiListChanged();
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected()) {
                    listener.onWifiConnected();
                }
                break;
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
                if (state == WifiManager.WIFI_STATE_ENABLED) {
                    listener.onWifiListChanged();
                }
                break;
            case ACTION_NETWORK_REQUEST_UNAVAILABLE:
                listener.onUnavailable();
                break;
            default:
                break;
        }
    }

    public interface WifiBroadcastReceiverListener {
        /** New scan results are available. */
        void onWifiListChanged();

        /** The phone joined a Wi-Fi network. */
        void onWifiConnected();

        /** A requested Wi-Fi network could not be joined. */
        void onUnavailable();
    }
}
