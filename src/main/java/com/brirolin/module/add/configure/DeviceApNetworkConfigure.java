/*
 * Pushes home Wi-Fi credentials to a device whose access point the phone has joined, then hands
 * back the bind token from the device's reply. send checks the current network, reads the AP's
 * capabilities from scan results, resets the retry state and starts an HTTP attempt and a P2P
 * attempt side by side. Each path reschedules itself on its own main-looper handler after a
 * failure. The first success goes through handleBindResult, which cancels pending retries and
 * continues to switchWifi, destroy and Callback.onSuccess. The bindToken and destroyed fields are
 * shared by both paths and decide whether retries continue, and the device id and preset token are
 * read each time an attempt starts.
 */
package com.brirolin.module.add.configure;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.core.wifi.scan.WifiToolkit;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;

import java.util.List;

/**
 * 设备Ap模式配网
 */
@Deprecated
public class DeviceApNetworkConfigure {
    public static final String TAG = "DeviceApNetworkConfigure";
    public static final int ERROR_AP_NOT_CONNECTED = 1;
    public static final int ERROR_WIFI_INFO_SEND_FAILED = 2;
    public static final int ERROR_FAILED_TO_SWITCH_WIFI = 3;

    /**
     * With the first attempt included, this allows up to 31 HTTP requests spaced RETRY_DELAY_MS
     * apart before the run fails with ERROR_WIFI_INFO_SEND_FAILED.
     */
    public static final int MAX_HTTP_RETRY = 30;
    public static final int RETRY_DELAY_MS = 5000;
    public static final int SWITCH_DELAY_MS = 2000;
    public static final int MAX_P2P_RETRY = 10;

    public final Context context;
    public final int deviceType;
    public final String apSsid;
    public final String apPassword;
    public final String homeSsid;
    public final String homePassword;
    public final Callback callback;

    // Handlers and callbacks
    public final Handler p2pHandler = new Handler(Looper.getMainLooper());
    /**
     * Like p2pHandler, these post to the main looper, so queued retries run on the main thread,
     * and each path's retries are cleared through its own handler.
     */
    public final Handler httpHandler = new Handler(Looper.getMainLooper());
    public final Handler timeoutHandler = new Handler(Looper.getMainLooper());

    // State variables
    public boolean destroyed = false;
    public int sendWifiByP2PTryCount = 0;
    public int httpTryCount = 0;
    public int p2pTryCount = 0;
    /**
     * Set from the device's reply, and while it stays empty shouldRetry lets both paths keep
     * retrying; send does not clear it.
     */
    public String bindToken;
    public boolean isWifiSecurity = false;
    public String deviceWifiCapabilities;
    public String deviceId;
    /**
     * Passed to both the HTTP and P2P paths on every attempt, including retries.
     */
    public String presetBindToken = "";

    public DeviceApNetworkConfigure(Context context,
                                    int deviceType,
                                    String deviceSsid,
                                    String deviceWifiPassword,
                                    String homeWifiSsid,
                                    String homeWifiPassword,
                                    Callback callback) {
        this.context = context;
        this.deviceType = deviceType;
        this.apSsid = deviceSsid;
        this.apPassword = deviceWifiPassword;
        this.homeSsid = homeWifiSsid;
        this.homePassword = homeWifiPassword;
        this.callback = callback;
    }

    @Deprecated
    public static DeviceApNetworkConfigure create(Context context,
                                                  int deviceType,
                                                  String deviceSsid,
                                                  String deviceWifiPassword,
                                                  String homeWifiSsid,
                                                  String homeWifiPassword,
                                                  Callback callback) {

        return new DeviceApNetworkConfigure(context, deviceType, deviceSsid, deviceWifiPassword, homeWifiSsid, homeWifiPassword, callback);
    }

    /**
     * Handles the result sent back by the device and extracts the bind token
     */
    public final void handleBindResult(String resultInfo) {
        TGLog.i(TAG, "onSendWifiInfoSuccess: resultInfo = " + resultInfo);
        // Cancels queued retries on both paths so that a success on one does not send again on the
        // other.
        p2pHandler.removeCallbacksAndMessages(null);
        httpHandler.removeCallbacksAndMessages(null);
        // The whole reply becomes the token unless it splits into exactly four lines, in which
        // case only the first is kept: "tok\na\nb\nc" gives "tok", but "tok\na\nb\n" splits into
        // three parts because String.split drops trailing empty strings, so the whole reply is
        // kept.
        this.bindToken = resultInfo;
        String[] splits = resultInfo.split("\n");
        if (splits.length == 4) {
            bindToken = splits[0];
        }
        TGLog.i(TAG, "onSendWifiInfoSuccess: final bindToken = " + bindToken);
        switchWifi();
    }

    /**
     * Start P2P WiFi config
     */
    public final void sendByP2P() {
        TGLog.i(TAG, "[sendByP2P] start ...");
        // The preset token goes into the shared P2P instance before every attempt, retries
        // included.
        NetworkConfigureWithP2P.getInstance().setBindToken(presetBindToken);
        NetworkConfigureWithP2P.startConfig(deviceType, apSsid, apPassword, deviceWifiCapabilities, homeSsid, homePassword, deviceId, new NetworkConfigureWithP2P.Callback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                TGLog.i(TAG, "[sendByP2P][onFailed] errorCode = " + errorCode + " ， errorMsg = " + errorMsg);
                // P2P retries have no count limit and repeat every RETRY_DELAY_MS until a token
                // arrives or destroy runs, including the destroy triggered when HTTP hits its
                // limit.
                if (shouldRetry()) {
                    p2pHandler.removeCallbacksAndMessages(null);
                    // Clearing first leaves at most one P2P retry queued.
                    p2pHandler.postDelayed(() -> sendByP2P(), RETRY_DELAY_MS);
                    TGLog.i(TAG, "[sendWifiInfoToDeviceWithP2P][onFailed] retry in 5s ...");
                } else {
                    TGLog.i(TAG, "[sendWifiInfoToDeviceWithP2P][onFailed] should not retry.");
                }
            }

            @Override
            public void onSuccess(String receiveMsg) {
                TGLog.i(TAG, "[sendByP2P][onSuccess] receiveMsg = " + receiveMsg);
                // A reply that arrives after teardown is dropped so success is not reported again.
                if (destroyed) {
                    TGLog.i(TAG, "[sendByP2P][onSuccess] destroyed call, ignore");
                    return;
                }
                handleBindResult(receiveMsg);
            }
        });
    }

    /**
     * Helper method to determine if retry should be performed
     */
    public final boolean shouldRetry() {
        // Both paths check this before rescheduling, so it returns true only while no token has
        // been received and destroy has not run.
        return TextUtils.isEmpty(bindToken) && !destroyed;
    }

    /**
     * Switch wifi after config success
     */
    public final void switchWifi() {
        TGLog.i(TAG, "[switchWifi] ... ");
        String currentWifi = WifiToolkit.getCurWifi();
        TGLog.i(TAG, "[switchWifi] current wifi = " + currentWifi);

        TGLog.i(TAG, "[switchWifi] already reset to normal wifi");
        WiFiScanManager.scanner().resetDeviceNetWork(context);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            //Active scanning wifi
            wifiManager.startScan();
        }

        TGLog.i(TAG, "[switchWifi] wifi configure success !");
        // destroy runs before the callback, so by the time the caller is notified any reply or
        // retry still in flight will be ignored.
        destroy();
        callback.onSuccess(bindToken);
    }


    @Deprecated
    public void destroy() {
        // Setting the flag first makes late replies and failures from either path return early.
        destroyed = true;
        p2pHandler.removeCallbacksAndMessages(null);
        httpHandler.removeCallbacksAndMessages(null);
        timeoutHandler.removeCallbacksAndMessages(null);

        NetworkConfigureWithP2P.getInstance().reset();
    }

    @Deprecated
    public void send() {
        String wifi = WifiToolkit.getCurWifi();
        // Continues only when the phone is on the device AP; otherwise it fails at once with
        // ERROR_AP_NOT_CONNECTED and starts neither path.
        if (!apSsid.equals(wifi)) {
            TGLog.i(TAG, "[send] not connected to ap, current wifi = " + wifi);
            callback.onFailed(ERROR_AP_NOT_CONNECTED);
            return;
        }

        List<ScanResult> list = TGWifiUtil.noSameName(TGWifiUtil.getWifiScanResult(context));

        // Security and capabilities come from the first scan entry whose SSID matches the AP; if
        // none matches, both fields keep their earlier values, which are false and null on a new
        // instance.
        for (ScanResult r : list) {
            if (TextUtils.isEmpty(r.SSID)) {
                continue;
            }
            if (r.SSID.equals(apSsid)) {
                isWifiSecurity = TGWifiUtil.isWiFiSecurity(r);
                deviceWifiCapabilities = r.capabilities;
                break;
            }
        }

        TGLog.i(TAG, "[send] isWifiSecurity = " + isWifiSecurity);
        TGLog.i(TAG, "[send] deviceWifiCapabilities = " + deviceWifiCapabilities);

        // Resetting these lets the same instance run send again after destroy.
        destroyed = false;
        httpTryCount = 0;
        sendWifiByP2PTryCount = 0;
        p2pTryCount = 0;

        // Send via HTTP and P2P at the same time
        sendByHttp();
        sendByP2P();
    }

    @Deprecated
    public void setIdForP2P(String id) {
        deviceId = id;
    }

    @Deprecated
    public void setPresetBindToken(String presetBindToken) {
        this.presetBindToken = presetBindToken;
    }

    /**
     * Send by device Http interface
     */
    public final void sendByHttp() {
        TGLog.i(TAG, "[sendByHttp] sendWifiByHttpTryCount = " + httpTryCount);
        // deviceType is sent as a string, and presetBindToken travels with the HTTP request.
        NetworkConfigureWithHTTP.startConfig(context, apSsid, homeSsid, homePassword, String.valueOf(deviceType), presetBindToken, new NetworkConfigureWithHTTP.Callback() {
            @Override
            public void onFailed(String errorMsg) {
                TGLog.i(TAG, "[sendByHttp][onFailed] msg = " + errorMsg);
                if (destroyed) {
                    TGLog.i(TAG, "[sendByHttp][onFailed] destroyed call, ignore");
                    return;
                }

                // Each failure counts toward the limit; when shouldRetry is false and the limit is
                // not yet reached, no retry is queued and no callback fires.
                if (httpTryCount < MAX_HTTP_RETRY) {
                    httpTryCount++;
                    if (shouldRetry()) {
                        httpHandler.removeCallbacksAndMessages(null);
                        WiFiScanManager.scanner().setCameraUseWifiData(context);
                        httpHandler.postDelayed(() -> sendByHttp(), RETRY_DELAY_MS);
                        TGLog.i(TAG, "[sendByHttp][onFailed] retry in " + RETRY_DELAY_MS);
                    } else {
                        TGLog.i(TAG, "[sendByHttp][onFailed] should not retry.");
                    }
                } else {
                    TGLog.i(TAG, "[sendByHttp][onFailed] reach max retry");
                    // destroy runs before onFailed so that pending P2P retries are cancelled and
                    // later replies ignored.
                    destroy();
                    callback.onFailed(ERROR_WIFI_INFO_SEND_FAILED);
                }
            }

            @Override
            public void onSuccess(String receiveMsg) {
                TGLog.i(TAG, "[sendByHttp][onSuccess] receiveMsg = " + receiveMsg);
                if (destroyed) {
                    TGLog.i(TAG, "[sendByHttp][onSuccess] destroyed call, ignore");
                    return;
                }

                handleBindResult(receiveMsg);
            }
        });
    }


    /**
     * onFailed receives ERROR_AP_NOT_CONNECTED or ERROR_WIFI_INFO_SEND_FAILED, and onSuccess
     * receives the token that handleBindResult extracted.
     */
    @Deprecated
    public interface Callback {
        void onFailed(int errorCode);

        void onSuccess(String bindToken);
    }
}
