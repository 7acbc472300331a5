/*
 * Adds a camera through its own Wi-Fi hotspot. The phone joins the given SSID, finds the device
 * with a UDP search, opens a Cs2Camera or WebrtcCamera session to it, sends the user and binding
 * content, and reports the outcome through Callback. One shared instance holds all run data. The
 * int state field holds one of the STATE_ values, and the delayed timers read it to decide whether
 * a step finished in time. Callers set device info and a callback before connectWifi, and call
 * reset() between runs so no listener, token or camera carries over.
 */
package com.brirolin.module.add.configure;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.welveto.custom.base.UDPDevice;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.module.add.wifi.DeviceWiFiConfiguration;
import com.brirolin.module.camera.webrtc.WebrtcCamera;
import com.brirolin.module.core.wifi.scan.WiFiScanManager;
import com.brirolin.module.socket.PersistentConnection;
import com.brirolin.module.socket.SocketIoManager;
import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;
import com.tg.app.camera.Cs2Camera;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.android.TGWifiUtil;
import com.tg.appcommon.android.WifiBroadcastReceiver;
import com.tg.appcommon.android.WifiBroadcastReceiverHelper;
import com.tg.data.media.OnICameraListener;
import com.tg.network.socket.TGUDPSocket;
import com.tg.network.socket.UDPWifiSocket;

public class NetworkConfigureWithP2P {
    private Camera camera;
    private int userId;
    private String deviceUid;
    private String devicePassword;
    private String bindToken;
    private Callback callback;
    private OnICameraListener cameraListener;
    private String wifiPassword;
    /**
     * Starts at STATE_IDLE. Every timer and connect path compares it to the step it expects, so a
     * late timer or a second trigger does nothing once the run has moved on.
     */
    private int state = 0;
    private TGUDPSocket udpSocket;
    /**
     * Fallback P2P id, used when setDeviceInfo gets an empty id and restored by reset(). A UDP
     * reply replaces it with the id the device reports.
     */
    private String p2pId = "BRIROLIN-000500-CYEEJ";
    private boolean isReConnect = false;
    private boolean p2pFailed = false;
    private String wifiSsid;
    private String wifiCapabilities;
    private long lastTime = 0;
    /**
     * Kept from the UDP reply only for WebRTC devices and emptied for others. connectCamera
     * substitutes a fixed address when it is empty.
     */
    private String deviceIp;
    private final WifiBroadcastReceiverHelper wifiReceiverHelper = new WifiBroadcastReceiverHelper();
    /**
     * Set from the UDP reply. It picks WebrtcCamera over Cs2Camera, and tells reset() whether the
     * local socket service must be torn down.
     */
    private boolean isWebrtc = false;

    private static class SingletonHolder {
        private static final NetworkConfigureWithP2P INSTANCE = new NetworkConfigureWithP2P();

        static NetworkConfigureWithP2P getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Registers the Wi-Fi receiver at creation so onWifiConnected can start the search.
     * connectWifi registers it again because the success and failure paths unregister it.
     */
    private NetworkConfigureWithP2P() {
        registerWifiListener();
    }

    private static final String TAG = "AddWifiDeviceHelper";
    /**
     * Passed as the cmd argument of Callback.onFailed, to tell which stage failed.
     */
    public static final int FAIL_CONNECT_WIFI = 4,
            FAIL_CONNECT_P2P = 5,
            FAIL_CONFIG_DEVICE = 6;
    public static final int STATE_IDLE = 0,
            STATE_SEARCHING = 1,
            STATE_CONNECTING = 2,
            STATE_WAITING_BIND = 3,
            STATE_DONE = 4;
    public static final int STATE_WIFI_FAILED = -1;
    /**
     * Delay after which connectWifi reports FAIL_CONNECT_WIFI if the search never began, which
     * leaves state still at STATE_IDLE.
     */
    public static final long WIFI_CONNECT_TIMEOUT = 40_000L;
    public static final long CONFIG_TIMEOUT = 200_000L;

    public interface Callback {
        void onSuccess(String config);

        void onFailed(int cmd, String error);
    }

    public static NetworkConfigureWithP2P getInstance() {
        return SingletonHolder.getInstance();
    }

    public void setBindToken(String bindToken) {
        this.bindToken = bindToken;
    }

    /**
     * Static shortcut that runs the required order on the singleton: device info, then callback,
     * then the Wi-Fi join.
     */
    @Deprecated
    public static void startConfig(int userId, String ssid, String password, String capabilities, String deviceUid, String devicePassword, String p2pId, Callback callback) {
        SingletonHolder.getInstance().setDeviceInfo(deviceUid, devicePassword, p2pId, userId);
        SingletonHolder.getInstance().setCallback(callback);
        SingletonHolder.getInstance().connectWifi(ssid, password, capabilities);
    }

    public void setCameraListener(OnICameraListener listener) {
        this.cameraListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void reset() {
        // The listener is removed while camera is still set, because camera is nulled a few lines
        // below.
        if (cameraListener != null && camera != null) {
            camera.unregisterICameraListener(cameraListener);
        }
        isReConnect = false;
        p2pFailed = false;
        deviceUid = null;
        devicePassword = null;
        camera = null;
        bindToken = null;
        lastTime = 0;
        p2pId = "BRIROLIN-000500-CYEEJ";
        cameraListener = null;
        callback = null;
        // Must come before stopUdpSearch(), which clears isWebrtc and would otherwise keep the
        // local service running.
        if (isWebrtc) {
            SocketIoManager.destroyLocalService(GlobalApplicationContext.application());
        }
        // Errors while stopping the socket are swallowed so reset() always finishes.
        try {
            stopUdpSearch();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Also installs p2pCameraListener as the listener that connectCamera registers. reset() leaves
     * cameraListener null, so this or setCameraListener must run before connectWifi.
     */
    public void setDeviceInfo(String uid, String devicePassword, String p2pid, int userId) {
        this.deviceUid = uid;
        this.devicePassword = devicePassword;
        this.userId = userId;
        if (!TextUtils.isEmpty(p2pid)) {
            this.p2pId = p2pid;
        } else {
            this.p2pId = "BRIROLIN-000500-CYEEJ";
        }

        setCameraListener(p2pCameraListener);
    }

    public void connectWifi(final String ssid, String password, String capabilities) {
        this.wifiCapabilities = capabilities;
        this.wifiPassword = password;
        registerWifiListener();
        final WifiManager manager = (WifiManager) GlobalApplicationContext.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String curWifi = manager.getConnectionInfo().getSSID();
        // WifiManager reports the SSID in double quotes, so "\"CAM_1\"" becomes CAM_1. Strings of
        // two characters or fewer are left as they are.
        if (curWifi.length() > 2 && curWifi.startsWith("\"") && curWifi.endsWith("\"")) {
            curWifi = curWifi.substring(1, curWifi.length() - 1);
        }

        TGLog.i(TAG, "connectWifi: curWifi = " + curWifi + ", wifi = " + ssid);

        this.wifiSsid = ssid;
        // If the phone is already on the target network, the join step is skipped and the search
        // starts at once.
        if (!TextUtils.isEmpty(curWifi) && TextUtils.equals(curWifi, ssid)) {
            TGLog.i(TAG, "initSearch");
            initSearch();
        } else {
            TGLog.i(TAG, "connectWifi: should add wifi");
            state = STATE_IDLE;
            // With both a password and capabilities, the cipher is derived from capabilities.
            // Otherwise only the SSID is passed.
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(capabilities)) {
                WiFiScanManager.scanner().addCameraWifiImpl(ssid, password, GlobalApplicationContext.application(), true, TGWifiUtil.getWifiCipher(capabilities));
            } else {
                WiFiScanManager.scanner().addCameraWifi(ssid, GlobalApplicationContext.application());
            }
            // If state is still IDLE after 40,000 ms, checkConnectedWifi never saw the target
            // SSID. The run is then marked WIFI_FAILED and reported.
            TGThreadPool.executeOnUiThreadDelayed(() -> {
                if (state == STATE_IDLE) {
                    state = STATE_WIFI_FAILED;
                    if (callback != null) {
                        wifiReceiverHelper.unregisterReceiver(GlobalApplicationContext.application());
                        callback.onFailed(FAIL_CONNECT_WIFI, "connect wifi fail");
                    }
                }
            }, WIFI_CONNECT_TIMEOUT);
        }
    }

    /**
     * Reached from STATE_SEARCHING by either the UDP reply or the 3 s fallback. It sets CONNECTING
     * first, so whichever of the two runs second sees a state other than SEARCHING and skips.
     */
    private void connectCamera() {
        state = STATE_CONNECTING;
        if (isWebrtc) {
            // The second argument is wifiSsid with every "AICAM_" occurrence removed, so AICAM_123
            // gives 123.
            camera = new WebrtcCamera(wifiSsid, wifiSsid.replace("AICAM_", ""), "icam365", "12345", "");
            if (TextUtils.isEmpty(deviceIp)) {
                deviceIp = "192.168.200.1";
            }
            PersistentConnection.setLocalDeviceIp(deviceIp);
            SocketIoManager.launchLocalService(GlobalApplicationContext.application());
            TGLog.i(TAG, "WebrtcCamera getWifiListFormP2p " + wifiSsid + "  ->>> :" + p2pId);
        } else {
            camera = new Cs2Camera(wifiSsid, p2pId, "icam365", "12345");
            TGLog.i(TAG, "Cs2Camera getWifiListFormP2p " + wifiSsid + "  ->>> :" + p2pId);
        }
        // The registered listener, normally p2pCameraListener, drives the rest of the run through
        // its connect-state and IO-control callbacks.
        camera.registerICameraListener(cameraListener);
        camera.enableLanSearch();
        camera.connect();
    }

    private void initSearch() {
        TGLog.i(TAG, "initSearch udpSocket = " + udpSocket);
        // The socket and its listener are built once and reused. Later calls only restart the
        // search.
        if (udpSocket == null) {
            udpSocket = new UDPWifiSocket(GlobalApplicationContext.application());
            udpSocket.setClientPort(7997);
            udpSocket.setOnReceiveUDPSocketLister((UDPDevice device) -> {
                isWebrtc = false;
                p2pId = device.p2pid;
                if (!TextUtils.isEmpty(device.setwifi) && device.setwifi.contains("tgwebrtc")) {
                    isWebrtc = true;
                    deviceIp = device.ip;
                } else {
                    deviceIp = "";
                }

                TGLog.i(TAG, "OnReceiveUDPSocketLister p2pid = " + p2pId);
                TGLog.i(TAG, "OnReceiveUDPSocketLister device = " + JSON.toJSONString(device));
                TGLog.i(TAG, "OnReceiveUDPSocketLister mState = " + state);

                stopUdpSearch();
                // stopUdpSearch() just cleared isWebrtc, so the flag is restored from the reply
                // before connectCamera reads it.
                isWebrtc = !TextUtils.isEmpty(device.setwifi) && device.setwifi.contains("tgwebrtc");
                // If the fallback already built a camera, it is pointed at the p2pid the device
                // reported.
                if (camera != null) {
                    camera.p2pid = device.p2pid;
                }

                // Posted to the UI thread, where the fallback timer also runs. The SEARCHING check
                // lets only one of the two connect.
                TGThreadPool.executeOnUiThread(() -> {
                    if (state == STATE_SEARCHING) {
                        connectCamera();
                    }
                });
            });
        }
        startSearch();
    }

    private void startSearch() {
        TGLog.i(TAG, "search: " + state);
        // A second trigger while already searching, such as a repeated onWifiConnected, does not
        // restart the socket or add a timer.
        if (state != STATE_SEARCHING) {
            state = STATE_SEARCHING;
            udpSocket.startUDPSocket();

            udpSocket.startSearchDevice();

            // If no device answers within 3000 ms, the camera is built anyway with the current
            // p2pId, which is the default or the last one seen.
            TGThreadPool.executeOnUiThreadDelayed(() -> {
                if (state == STATE_SEARCHING) {
                    TGLog.i(TAG, "search getWifiListFormP2p mState = " + state);
                    connectCamera();
                }
            }, 3000);
        }
    }

    /**
     * Clears isWebrtc as well as stopping the socket. Both the UDP reply handler and reset()
     * depend on that side effect.
     */
    private void stopUdpSearch() {
        isWebrtc = false;
        if (udpSocket != null) {
            udpSocket.stopUDPSocket();
        }
    }

    /**
     * Follows the session: connect state 2 sends the binding content, failure states run the retry
     * stages, and the IO-control response of type 32775 ends the run with success.
     */
    private final OnICameraListener p2pCameraListener = new OnICameraListener() {
        @Override
        public void receiveIOCtrlData(int sessionChannel, byte[] data) {
            TGLog.i(TAG, "receiveIOCtrlData: type = " + sessionChannel);
            // 32775: response of the device to the Wi-Fi settings
            if (sessionChannel == 32775) {
                TGLog.i(TAG, "receiveIOCtrlData: IOTYPE_USEREX_IPCAM_APLINK_SETWIFI_RESP");
                TGThreadPool.executeOnUiThread(() -> {
                    // Only Cs2Camera offers disableLanSearch. A WebrtcCamera is left as it is.
                    if (camera instanceof Cs2Camera) {
                        ((Cs2Camera) camera).disableLanSearch("123456");
                    }
                    if (callback != null) {
                        TGLog.i(TAG, "receiveIOCtrlData: IOTYPE_USEREX_IPCAM_APLINK_SETWIFI_RESP notify success");
                        state = STATE_DONE;
                        wifiReceiverHelper.unregisterReceiver(GlobalApplicationContext.application());
                        // The config handed to onSuccess is built from the device uid, the device
                        // password, the user id and the bind token used in the IO-control message.
                        String wifiConfig = DeviceWiFiConfiguration.createWiFiConfig(deviceUid, devicePassword, String.valueOf(userId), bindToken);
                        callback.onSuccess(wifiConfig);
                    }
                });
            }
        }

        @Override
        public void receiveUpdateConnectStates(int state) {
            TGLog.i(TAG, "receiveUpdateConnectStates state = " + state);
            // 2: the P2P session is up; 8 and 3: the connection attempt failed
            if (state == 2) {
                NetworkConfigureWithP2P.this.state = STATE_WAITING_BIND;
                // A token given through setBindToken is kept, and one is generated only when none
                // was set.
                if (TextUtils.isEmpty(bindToken)) {
                    bindToken = DeviceWiFiConfiguration.createBindToken();
                }
                TGLog.i(TAG, "bindToken = " + bindToken + ", userid = " + userId);

                if (camera != null) {
                    // 32774: send the Wi-Fi and binding content to the device
                    camera.sendIOCtrl(32774,
                            AVIOCTRLDEFs.EcpQrcodeContent.parseContent(deviceUid, devicePassword, userId, bindToken));
                }

                // If the device has not answered within 3000 ms, state is still WAITING_BIND, and
                // the run fails with FAIL_CONFIG_DEVICE.
                TGThreadPool.getMainHandler().postDelayed(() -> {
                    if (STATE_WAITING_BIND == NetworkConfigureWithP2P.this.state) {
                        if (callback != null) {
                            wifiReceiverHelper.unregisterReceiver(GlobalApplicationContext.application());
                            callback.onFailed(FAIL_CONFIG_DEVICE, "config device network fail");
                        }
                    }
                }, 3000);
            } else if (state == 8 ||
                    state == 3
            ) {
                TGLog.i(TAG, "receiveUpdateConnectStates   === " + state + ", isReConnect = " + isReConnect);
                // Failure recovery has three stages. The first failure reconnects the same camera.
                // The second failure redoes the whole Wi-Fi join and search and sets p2pFailed. A
                // failure after that reports FAIL_CONNECT_P2P. reset() clears p2pFailed, so it
                // does not carry over to later runs on this singleton.
                if (!isReConnect) {
                    if (camera != null) {
                        camera.connect();
                        isReConnect = true;
                    }
                } else {
                    if (p2pFailed) {
                        if (callback != null) {
                            wifiReceiverHelper.unregisterReceiver(GlobalApplicationContext.application());
                            callback.onFailed(FAIL_CONNECT_P2P, "connect p2p fail");
                        }
                        return;
                    }
                    // State is CONNECTING here. If the phone is still on wifiSsid, connectWifi
                    // goes straight to initSearch, and startSearch restarts the UDP search because
                    // state is not SEARCHING.
                    connectWifi(wifiSsid, wifiPassword, wifiCapabilities);
                    p2pFailed = true;
                    isReConnect = false;
                }
            }
        }
    };

    private void registerWifiListener() {
        wifiReceiverHelper.registerReceiver(GlobalApplicationContext.application());
        // Only the connected event acts; the other two events are just logged.
        wifiReceiverHelper.setReceiverListener(new WifiBroadcastReceiver.WifiBroadcastReceiverListener() {
            @Override
            public void onUnavailable() {
                TGLog.i(TAG, "onUnavailable");
            }

            @Override
            public void onWifiListChanged() {
                TGLog.i(TAG, "onWifiListChanged");
            }

            @Override
            public void onWifiConnected() {
                TGLog.i(TAG, "onWifiConnected");
                checkConnectedWifi();
            }
        });
    }

    /**
     * Called on each Wi-Fi connect broadcast. It strips the quotes in the same way as connectWifi
     * before comparing.
     */
    private void checkConnectedWifi() {
        WifiManager wifiManager = (WifiManager) GlobalApplicationContext.application().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String wifi = wifiManager.getConnectionInfo().getSSID();
        if (wifi.length() > 2 && wifi.startsWith("\"") && wifi.endsWith("\"")) {
            wifi = wifi.substring(1, wifi.length() - 1);
        }

        TGLog.i(TAG, "wifiConnected wifi = " + wifi);
        // The search starts only when the joined network matches the SSID from connectWifi. Any
        // other network is ignored, and the 40 s timeout stays pending.
        if (!TextUtils.isEmpty(wifi) && wifi.equals(wifiSsid)) {
            initSearch();
        }
    }
}
