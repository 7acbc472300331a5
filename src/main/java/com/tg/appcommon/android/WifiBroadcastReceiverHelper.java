/*
 * Keeps at most one Wi-Fi broadcast receiver and registers it with a Context for Wi-Fi state,
 * network state, scan results and a custom network-request-unavailable action. Callers register
 * first, then attach a listener, and later unregister with the same Context; the receiver field is
 * the only state they share.
 */
package com.tg.appcommon.android;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;

public class WifiBroadcastReceiverHelper {
    public WifiBroadcastReceiver wifiBroadcastReceiver;

    public WifiBroadcastReceiver getWifiBroadcastReceiver() {
        return wifiBroadcastReceiver;
    }

    public void registerReceiver(Context context) {
        // Drops any earlier receiver first, so repeated calls keep a single receiver attached; a
        // listener set on the old instance is not carried over and must be set again.
        unregisterReceiver(context);
        wifiBroadcastReceiver = new WifiBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction("action_wifi_network_request_onUnavailable");
        // From Android S onward the receiver is registered as not exported; earlier versions use
        // the plain two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.registerReceiver(wifiBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(wifiBroadcastReceiver, filter);
        }
    }

    /**
     * Has effect only after registerReceiver; before it, or after unregisterReceiver, the listener
     * is silently dropped.
     */
    public void setReceiverListener(WifiBroadcastReceiver.WifiBroadcastReceiverListener listener) {
        if (wifiBroadcastReceiver != null) {
            wifiBroadcastReceiver.setReceiverListener(listener);
        }
    }

    public void unregisterReceiver(Context context) {
        if (wifiBroadcastReceiver != null) {
            context.unregisterReceiver(wifiBroadcastReceiver);
            wifiBroadcastReceiver = null;
        }
    }
}
