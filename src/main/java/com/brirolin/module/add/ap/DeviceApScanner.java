/*
 * Polls Wi-Fi scan results for access points whose SSID satisfies an ApMatchRule, reporting the
 * matches and all other networks as two SSID-sorted lists through a Callback. startScan triggers a
 * system scan, registers a broadcast listener that refreshes on each scan-results change,
 * refreshes once directly, then either finishes or schedules another round through ScanHandler
 * after SCAN_INTERVAL_MS. currentScanCount is shared by startScan and the handler and counts
 * rounds against maxScanCount. stopScan cancels pending rounds and unregisters the receiver, and
 * startScan calls it first so a new call replaces any pending round.
 */
package com.brirolin.module.add.ap;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.appcommon.android.WifiBroadcastReceiver;
import com.tg.appcommon.android.WifiBroadcastReceiverHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class DeviceApScanner {
    public static final int DEFAULT_MAX_SCAN_COUNT = 15;
    public static final int MSG_SCAN_NEXT = 1;
    public static final int SCAN_INTERVAL_MS = 3000;
    public static final int ERROR_DEVICE_AP_NOT_FOUND = 1;
    public static final int ERROR_PHONE_WIFI_NOT_ENABLED = 2;
    public static final int ERROR_PERMISSION_NOT_GRANTED = 3;

    @Deprecated
    public static DeviceApScanner create(Context context, ApMatchRule rule, Callback callback) {
        return new DeviceApScanner(context, rule, callback);
    }

    public static String TAG = "DeviceApScanner";
    /**
     * With the default 15 rounds and 3000 ms between them, a session spans 14 delays, about 42
     * seconds, before onFinish.
     */
    public int maxScanCount = DEFAULT_MAX_SCAN_COUNT;
    public int currentScanCount = 0;
    public final Context context;
    public final ApMatchRule matchRule;
    public final Callback callback;
    /**
     * Both lists are passed to the callback as they are and get cleared and refilled on every
     * refresh.
     */
    public final List<ScanResult> apScanResults;
    public final List<ScanResult> wifiScanResults;
    public final ScanHandler handler;
    public WifiBroadcastReceiverHelper receiverHelper = new WifiBroadcastReceiverHelper();

    public DeviceApScanner(Context context, ApMatchRule rule, Callback callback) {
        this.context = context;
        this.matchRule = rule;
        this.callback = callback;
        this.handler = new ScanHandler(this);
        this.apScanResults = new ArrayList<>();
        this.wifiScanResults = new ArrayList<>();
    }

    // 需要在这里区分一下 WIFI
    public final void refreshResult() {


        List<ScanResult> scanResults = TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(context));
        TGLog.i(TAG, "refreshResult: scanResults.size = " + scanResults.size());
        apScanResults.clear();
        wifiScanResults.clear();
        for (ScanResult scanResult : scanResults) {
            TGLog.i(TAG, "refreshResult: filtering SSID = " + scanResult.SSID);
            // A network with an empty SSID never enters the AP list, but it still lands in the
            // Wi-Fi list when the rule rejects it.
            if (!TextUtils.isEmpty(scanResult.SSID) && matchRule.match(scanResult.SSID) && !apScanResults.contains(scanResult)) {
                apScanResults.add(scanResult);
            }

            if (!matchRule.match(scanResult.SSID) && !wifiScanResults.contains(scanResult)) {
                this.wifiScanResults.add(scanResult);
            }
        }

        // String.compareTo is case-sensitive, so an SSID such as "Home" sorts before "cam_01".
        Collections.sort(wifiScanResults, (item1, item2) -> item1.SSID.compareTo(item2.SSID));
        Collections.sort(apScanResults, (item1, item2) -> item1.SSID.compareTo(item2.SSID));

        callback.onDeviceApRefresh(apScanResults);
        callback.onWiFiRefresh(wifiScanResults);

        TGLog.i(TAG, "refreshResult: apScanResults.size = " + apScanResults.size());
        TGLog.i(TAG, "refreshResult: wifiScanResults.size = " + wifiScanResults.size());
    }

    @Deprecated
    public void restartScan() {
        // Resetting the count gives a full new session; startScan alone would continue from the
        // current count.
        currentScanCount = 0;
        startScan();
    }

    @Deprecated
    public void setMaxScanCount(int maxScanCount) {
        // A value of 1 or less makes the next startScan finish on its first round, because the
        // count reaches 1 before the check.
        this.maxScanCount = maxScanCount;
    }

    @Deprecated
    public void startScan() {
        stopScan();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        TGLog.i(TAG, "startScan: isWifiEnabled() = " + wifiManager.isWifiEnabled());
        if (wifiManager.isWifiEnabled()) {
            wifiManager.startScan();
            receiverHelper.registerReceiver(context);
            // Each scan-results broadcast refreshes the lists, so results can also arrive between
            // the timed rounds.
            receiverHelper.setReceiverListener(new WifiBroadcastReceiver.WifiBroadcastReceiverListener() {
                @Override
                public void onWifiListChanged() {
                    TGLog.i(TAG, "startScan: onWifiListChanged");
                    refreshResult();
                }

                @Override
                public void onWifiConnected() {

                }

                @Override
                public void onUnavailable() {

                }
            });
            // Reports the results the system already holds without waiting for the broadcast.
            refreshResult();

            currentScanCount++;
            TGLog.i(TAG, "startScan: currentScanCount = " + currentScanCount);
            TGLog.i(TAG, "startScan: apScanResults.size = " + apScanResults.size());
            // Not-found is reported only on the final round and only if the AP list is empty at
            // that point; onFinish follows either way.
            if (currentScanCount >= maxScanCount) {
                if (apScanResults.size() < 1) {
                    callback.onError(ERROR_DEVICE_AP_NOT_FOUND);
                }
                callback.onFinish();
            } else {
                wifiManager.startScan();
                handler.sendEmptyMessageDelayed(MSG_SCAN_NEXT, SCAN_INTERVAL_MS);
            }
        } else {
            // With Wi-Fi off, no round is counted and nothing is rescheduled, so the session ends
            // with this error and no onFinish.
            callback.onError(ERROR_PHONE_WIFI_NOT_ENABLED);
        }
    }


    @Deprecated
    public void stopScan() {
        TGLog.i(TAG, "stopScan: ");
        // Passing null removes every queued message and callback of this handler.
        handler.removeCallbacksAndMessages(null);
        receiverHelper.unregisterReceiver(context);
    }

    @Deprecated
    public interface Callback {
        void onDeviceApRefresh(List<ScanResult> apScanResults);

        void onWiFiRefresh(List<ScanResult> wifiScanResults);

        void onError(int errorCode);

        void onFinish();
    }

    public static class ScanHandler extends Handler {

        /**
         * The weak reference keeps queued messages from holding the scanner alive; once the
         * scanner is collected, a message does nothing.
         */
        public WeakReference<DeviceApScanner> scannerRef;

        public ScanHandler(DeviceApScanner scanner) {
            // Bound to the main looper, so handler-scheduled rounds run startScan on the main
            // thread.
            super(Looper.getMainLooper());
            this.scannerRef = new WeakReference<>(scanner);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_NEXT:
                    // Drops the message if the session already reached maxScanCount, for example
                    // after setMaxScanCount lowered it.
                    if (scannerRef != null && scannerRef.get() != null
                            && scannerRef.get().currentScanCount < scannerRef.get().maxScanCount) {
                        scannerRef.get().startScan();
                    }
                    break;
            }
        }
    }
}
