package com.brirolin.module.core.wifi.scan;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.appcommon.android.WifiBroadcastReceiver;

/**
 * Joins the camera's access point and routes the app's traffic through it.
 * From Android 10 a {@link WifiNetworkSpecifier} request is used (the system asks the user); before,
 * a {@link WifiConfiguration} is added and enabled. When the request fails, the
 * {@link WifiBroadcastReceiver#ACTION_NETWORK_REQUEST_UNAVAILABLE} broadcast is sent to the app.
 */
public class AccessPointScanImpl {
    private static final String TAG = "AccessPointScanImpl";

    private ConnectivityManager.NetworkCallback networkCallback;
    private Network cameraNetwork;
    private int addedNetworkId = -1;

    /** Joins an open camera network. */
    public void addCameraWifi(String ssid, Context context) {
        addCameraWifiImpl(ssid, null, context, false, TGWifiUtil.WifiCipherType.WIFICIPHER_NOPASS);
    }

    /**
     * Joins the camera network [ssid]; with [security] and a password it is joined as a secured
     * network of the given cipher, otherwise as an open one.
     */
    @SuppressWarnings("deprecation")
    public void addCameraWifiImpl(String ssid, String password, Context context, boolean security, TGWifiUtil.WifiCipherType cipherType) {
        TGLog.i(TAG, "[addCameraWifiImpl] ssid = " + ssid + ", security = " + security + ", cipher = " + cipherType);
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        boolean secured = security && !TextUtils.isEmpty(password) && cipherType != TGWifiUtil.WifiCipherType.WIFICIPHER_NOPASS;
        releaseRequest(appContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (secured) {
                specifier.setWpa2Passphrase(password);
            }
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    TGLog.i(TAG, "[addCameraWifiImpl] onAvailable " + network);
                    cameraNetwork = network;
                    cm.bindProcessToNetwork(network);
                }

                @Override
                public void onLost(Network network) {
                    TGLog.i(TAG, "[addCameraWifiImpl] onLost " + network);
                    if (network.equals(cameraNetwork)) {
                        cameraNetwork = null;
                        cm.bindProcessToNetwork(null);
                    }
                }

                @Override
                public void onUnavailable() {
                    TGLog.i(TAG, "[addCameraWifiImpl] onUnavailable");
                    Intent intent = new Intent(WifiBroadcastReceiver.ACTION_NETWORK_REQUEST_UNAVAILABLE);
                    intent.setPackage(appContext.getPackageName());
                    appContext.sendBroadcast(intent);
                }
            };
            cm.requestNetwork(request, networkCallback);
        } else {
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            if (!secured) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else if (cipherType == TGWifiUtil.WifiCipherType.WIFICIPHER_WEP) {
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            } else {
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            }
            addedNetworkId = wifiManager.addNetwork(config);
            TGLog.i(TAG, "[addCameraWifiImpl] addNetwork = " + addedNetworkId);
            if (addedNetworkId != -1) {
                wifiManager.disconnect();
                wifiManager.enableNetwork(addedNetworkId, true);
                wifiManager.reconnect();
            }
        }
    }

    /**
     * Sends the app's traffic through the camera's Wi-Fi network (it has no internet, so the
     * system would otherwise use mobile data).
     */
    public void setCameraUseWifiData(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cameraNetwork;
        if (network == null) {
            for (Network candidate : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(candidate);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    network = candidate;
                    break;
                }
            }
        }
        TGLog.i(TAG, "[setCameraUseWifiData] network = " + network);
        if (network != null) {
            cm.bindProcessToNetwork(network);
        }
    }

    /** Leaves the camera network: drops the request, the binding and (before Android 10) the added configuration. */
    @SuppressWarnings("deprecation")
    public void resetDeviceNetWork(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        TGLog.i(TAG, "[resetDeviceNetWork]");
        releaseRequest(appContext);
        if (addedNetworkId != -1) {
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            wifiManager.removeNetwork(addedNetworkId);
            wifiManager.reconnect();
            addedNetworkId = -1;
        }
    }

    private void releaseRequest(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        cm.bindProcessToNetwork(null);
        cameraNetwork = null;
        if (networkCallback != null) {
            try {
                cm.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException ignore) {
                // not registered any more
            }
            networkCallback = null;
        }
    }
}
