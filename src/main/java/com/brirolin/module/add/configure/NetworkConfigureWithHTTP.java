package com.brirolin.module.add.configure;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.tg.appcommon.android.TGLog;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the home Wi-Fi to a camera over its own access point: the phone is on the camera's AP and
 * the camera's HTTP server (port 20202 at the Wi-Fi gateway) takes the configuration and answers
 * with the bind result text.
 */
public class NetworkConfigureWithHTTP {
    private static final String TAG = "NetworkConfigureWithHTTP";
    public static final int DEVICE_HTTP_PORT = 20202;
    public static final String PATH_SET_WIFI = "/setwifi";

    public interface Callback {
        void onFailed(String errorMsg);

        void onSuccess(String receiveMsg);
    }

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .build();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts the configuration; the callback runs on the main thread. Fails at once when the phone
     * is not on the camera's AP [apSsid] or the gateway address is unknown.
     */
    @SuppressWarnings("deprecation")
    public static void startConfig(Context context, String apSsid, String ssid, String password, String deviceType, String bindToken, Callback callback) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int gateway = wifiManager != null && wifiManager.getDhcpInfo() != null ? wifiManager.getDhcpInfo().gateway : 0;
        if (gateway == 0) {
            callback.onFailed("device ip unknown");
            return;
        }
        String deviceIp = (gateway & 0xff) + "." + ((gateway >> 8) & 0xff) + "." + ((gateway >> 16) & 0xff) + "." + ((gateway >> 24) & 0xff);
        String url = "http://" + deviceIp + ":" + DEVICE_HTTP_PORT + PATH_SET_WIFI;
        WiFiScanManager.scanner().setCameraUseWifiData(context);

        FormBody body = new FormBody.Builder()
                .add("ap", apSsid == null ? "" : apSsid)
                .add("ssid", ssid == null ? "" : ssid)
                .add("password", password == null ? "" : password)
                .add("device_type", deviceType == null ? "" : deviceType)
                .add("bind_token", bindToken == null ? "" : bindToken)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
                .post(body)
                .build();
        TGLog.i(TAG, "[startConfig] " + url + ", ssid = " + ssid);
        TGThreadPool.execute(() -> {
            try (Response response = client.newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                String text = responseBody == null ? "" : responseBody.string().trim();
                if (!response.isSuccessful()) {
                    String msg = "http " + response.code() + " " + response.message();
                    mainHandler.post(() -> callback.onFailed(msg));
                } else if (TextUtils.isEmpty(text)) {
                    mainHandler.post(() -> callback.onFailed("empty response"));
                } else {
                    mainHandler.post(() -> callback.onSuccess(text));
                }
            } catch (Exception e) {
                TGLog.i(TAG, "[startConfig] failed: " + e);
                mainHandler.post(() -> callback.onFailed(String.valueOf(e.getMessage())));
            }
        });
    }
}
