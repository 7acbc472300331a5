/*
 * Wraps the PPCS peer-to-peer library as a camera session. A static one-time initialization builds
 * a JSON init string. startConnect then picks a connect mode byte from device attributes or the
 * device type, and wakes low-power devices by racing a state-server listen against a P2P connect.
 * It checks the session, starts the IO control thread and sends the password. All reads go through
 * readPPCS, which loops PPCS_Read until the requested byte count is filled and turns fatal read
 * errors into connection-state changes. The IO control and video parsers use it to split 8-byte
 * control headers and 16-byte frame headers from the stream, and every read, write and close uses
 * the shared sessionID, which is negative when there is no session.
 */
package com.tg.app.camera;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_NetInfo;
import com.p2p.pppp_api.st_PPCS_Session;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.core.camera.base.tookit.PeerServerLogging;
import com.brirolin.core.camera.base.tookit.PpcsStatusMapping;
import com.brirolin.core.camera.base.tookit.PpcsStatusMappingCN;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.helper.DeviceTypeHelper;
import com.tg.data.http.entity.AVFrames;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.json.JSONException;

public class Cs2Camera extends P2pCamera {

    /**
     * Written into the init JSON as MaxNumSess by initIOTC.
     */
    final static int DEFAULT_MAXNUMSESS = 128;
    /**
     * Written into the init JSON as SessAliveSec by initIOTC.
     */
    final static int DEFAULT_SESSALIVESEC = 8;
    /**
     * Passed unchanged as the InitString member of the JSON handed to PPCS_Initialize.
     */
    private final static String P2pCs2InitStr = "EEGDFHBIKAJNGBJNEMGNFPECHPNFHGNMGCFEBOCGAAJHLNKJDJAPCEPMGHLGJBLNAJMOKCDKONMDBJCCJHMD";

    private static final int TIME_OUT_MAX = 5;
    private static final String TAG = "CameraLog#Cs2";
    /**
     * Static, so initialization runs once per process: both constructors call initIOTC only while
     * this is false, and it becomes true when PPCS_Initialize returns 0 or -2. uninitIOTC does not
     * reset it.
     */
    private static boolean initOK = false;  //PPCS 是否初始化成功
    /**
     * Mode bytes passed as bEnableLanSearch to PPCS_Connect or PPCS_ConnectByServer. Several share
     * a value: relay, Wi-Fi doorbell and SIM are all 94, and the default and low-power Wi-Fi are
     * both 123. Those paths therefore differ only in whether lowPowerDevice is set.
     */
    private byte CH_CMD = 123;
    private byte CH_CMD_LP = 125;
    private byte CH_CMD_LanSearch = 63;
    private byte CH_CMD_SERVER_RELAY = 94; //中继
    private int recvBaseSize = 2048;
    private byte CH_CMD_WIFI_DOORBELL = 94;
    private byte CH_CMD_LPSIM = 94;
    private byte CH_CMD_LPWIFI = 123;
    private byte CH_CMD_LP_WAKE_UP = 127;     //低功耗唤醒
    /**
     * Set by readPPCS when a session closes while connectionState is 1. The next startConnect then
     * starts from CH_CMD_SERVER_RELAY instead of CH_CMD, unless device attributes or type override
     * the byte.
     */
    private boolean isServiceRelay = false;  //服务器是否中继

    private String p2p_state_server;      //逗号分隔的状态服务器地址列表

    private PeerServerLogging peerServerLogging;

    /**
     * Holds the return code of the latest PPCS_Read in readPPCS.
     */
    private int lastState = 1;
    private int timeoutStateCount = 0;
    /**
     * Lets readPPCS send at most one read-failure statistics event per second.
     */
    private long lastNotifyReadErrorTime = 0;
    /**
     * Extra session opened for low-power devices, -1 when there is none. It is written by
     * multiConnect on a wake-up worker thread and read by startConnect on the connecting thread.
     */
    public volatile int secondSID = -1;
    /**
     * Written by both wake-up tasks and polled by the wait loop in lowPowerDeviceWakeUp; either
     * task setting it true ends the wait.
     */
    private boolean isServerWakeupOnline = false;

    /**
     * Builds a JSON init object holding the init string, session alive time and session limit. In
     * debug builds with PPCSLogEnable it also holds a per-day API log file path. If building the
     * JSON throws, p2pInitString keeps the raw init string and that is passed instead.
     */
    public static void initIOTC() {
        String p2pInitString = P2pCs2InitStr;
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("InitString", p2pInitString);
            json.put("SessAliveSec", DEFAULT_SESSALIVESEC);
            json.put("MaxNumSess", DEFAULT_MAXNUMSESS);
            String ppcsLogPath = FileUtil.getExternalCacheFilePath("ppcs_" + DateUtil.getTodayDate() + ".log");
            boolean ppcsLogEnable = TGLog.isDebug() && PPCSLogEnable;

            if (!TextUtils.isEmpty(ppcsLogPath) && ppcsLogEnable) {
                json.put("APILogFile", ppcsLogPath);
            }
            // Any \/ sequences the JSON writer emits are turned back into plain slashes, so the
            // log file path reaches the library as written.
            p2pInitString = json.toString().trim().replace("\\/", "/");
        } catch (JSONException e) {
            TGLog.e(TAG, "initIOTC JSONException ");
        }
        try {
            final int ret = PPCS_APIs.PPCS_Initialize(p2pInitString.getBytes());
            // Both 0 and -2 count as success; any other return leaves initOK false, so the next
            // constructor tries again.
            if (ret != 0 && -2 != ret) {
                TGLog.e(TAG, "initIOTC failed ret = " + ret);
            } else {
                initOK = true;
                TGLog.i(TAG, "initIOTC success ");
            }
        } catch (Exception e) {
            TGLog.e(TAG, "initIOTC JSONException ");
        }
    }

    public static void uninitIOTC() {
        // initOK is left true here, so constructors will not initialize the library again
        // afterwards.
        PPCS_APIs.PPCS_DeInitialize();
    }

    /**
     * 连接返回码是否为超时
     */
    private boolean PPCS_TimeOut() {
        // The codes -3 and -24 both count as timeouts. startConnect retries once through
        // connectByTimeout, and quits the thread if the result is still one of them.
        return sessionID == -3 || sessionID == -24;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Retry used after a timeout, called with upload=true so a second failure is reported as
     * p2p_error. It picks the LAN-search byte when enableLanSearch is set, otherwise the byte
     * already stored for a low-power device, otherwise the relay byte.
     */
    private void connectByTimeout() {
        if (enableLanSearch) {
            sessionID = ppcsConnect(CH_CMD_LanSearch, true);
        } else {
            if (lowPowerDevice) {
                sessionID = ppcsConnect(getEnableLanSearch(), true);
            } else {
                sessionID = ppcsConnect(CH_CMD_SERVER_RELAY, true);
            }
        }
    }

    public Cs2Camera(String uuid) {
        // Uses fixed demo credentials; like the other constructor it initializes PPCS only if no
        // earlier call succeeded.
        super(uuid, "DEMO-000500-ABCDE", "democam", "12345");
        if (!initOK) {
            initIOTC();
        }
    }

    public Cs2Camera(String uuid, String pwd, String contactId, String thriPwd) {
        super(uuid, pwd, contactId, thriPwd);
        if (!initOK) {
            initIOTC();
        }
    }

    /**
     * Comma-separated list of server URIs. It is used both for peer-server logging and by
     * listenOnLowPowerSimDeviceWakeUp, which needs each entry to yield a host and port.
     */
    public void setP2pStateServer(String p2p_state_server) {
        this.p2p_state_server = p2p_state_server;
    }

    @Override
    public void disconnectInternal() {
        super.disconnectInternal();
        // Peer-server logging is otherwise stopped only after a successful connect or when a new
        // attempt replaces it.
        if (null != peerServerLogging) {
            peerServerLogging.stop();
        }
    }

    @Override
    public void startConnect() {
        TGLog.i(TAG, uid + " startConnect device_type " + device_type);
        TGLog.i(TAG, uid + " startConnect enableLanSearch " + enableLanSearch);
        // Each attempt replaces any earlier logger, so at most one PeerServerLogging runs per
        // camera.
        if (!TextUtils.isEmpty(p2p_state_server)) {
            if (null != peerServerLogging) {
                peerServerLogging.stop();
            }
            peerServerLogging = new PeerServerLogging(uid, p2p_state_server, p2pid);
            peerServerLogging.start();
        }
        // A non-negative sessionID means a session already exists, so nothing else is changed.
        if (sessionID >= 0) {
            return;
        }
        // The starting mode byte is CH_CMD, or the relay byte after readPPCS saw a session close
        // while connectionState was 1.
        byte bEnableLanSearch = CH_CMD;
        if (isServiceRelay) {
            bEnableLanSearch = CH_CMD_SERVER_RELAY;
        }
        // The deviceAttrs JSON takes priority over device_type. For example,
        // {"wakeup":"1","network":"sim"} selects CH_CMD_LPSIM and marks the device low-power.
        if (!TextUtils.isEmpty(deviceAttrs)) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "device-attrs", deviceAttrs);
            Statistics.INSTANCE
                    .create("client_device_connect", "设备连接细节")
                    .deviceId(uid)
                    .ext("设备属性：" + deviceAttrs).enqueue();
            TGLog.i(TAG, "[startConnect]  \"device_type\", user attrs:");
            TGLog.i(TAG, "[startConnect]     deviceAttrs = " + deviceAttrs);
            try {
                JSONObject jsonObject = JSON.parseObject(deviceAttrs);
                String wakeup = "";
                if (jsonObject.containsKey("wakeup")) {
                    wakeup = jsonObject.getString("wakeup");
                }
                String network = "";
                if (jsonObject.containsKey("network")) {
                    network = jsonObject.getString("network");
                }
                String category = "";
                if (jsonObject.containsKey("category")) {
                    category = jsonObject.getString("category");
                }
                String powerSupply = "";
                if (jsonObject.containsKey("power")) {
                    powerSupply = jsonObject.getString("power");
                }
                TGLog.i(TAG, "[startConnect]     wakeup = " + wakeup);
                TGLog.i(TAG, "[startConnect]     network = " + network);
                TGLog.i(TAG, "[startConnect]     category = " + category);
                // The checks are exclusive and ordered: 4G wake beats Wi-Fi wake, which beats
                // Wi-Fi doorbell. A Wi-Fi doorbell with a wakeup value therefore takes the
                // low-power Wi-Fi path.
                boolean lp4GWake = (!TextUtils.isEmpty(wakeup) && "sim".equals(network)); //低功耗4G唤醒
                boolean lpWifiWake = (!TextUtils.isEmpty(wakeup) && "wifi".equals(network)); //低功耗wifi唤醒
                boolean wifiDbell = ("doorbell".equals(category) && "wifi".equals(network));
                boolean wifiSolar = (!TextUtils.isEmpty(powerSupply) && "solar".equals(powerSupply));
                if (lp4GWake) {
                    bEnableLanSearch = CH_CMD_LPSIM;
                    lowPowerDevice = true;
                } else if (lpWifiWake) {
                    bEnableLanSearch = CH_CMD_LPWIFI;
                    lowPowerDevice = true;
                } else if (wifiDbell) {
                    bEnableLanSearch = CH_CMD_WIFI_DOORBELL;
                }
            } catch (Exception e) {
                // A parse failure keeps the byte chosen so far and leaves lowPowerDevice
                // unchanged.
                TGLog.e(TAG, "[startConnect]     error = " + e);
            }
        } else if (!TextUtils.isEmpty(device_type)) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "device-attrs", device_type);
            Statistics.INSTANCE
                    .create("client_device_connect", "设备连接细节")
                    .deviceId(uid)
                    .ext("设备属性：" + deviceAttrs).enqueue();
            // Fallback when there are no attributes. The doorbell test is a separate if, so a
            // battery device that is also a passive doorbell ends with CH_CMD_WIFI_DOORBELL and
            // lowPowerDevice still true.
            if (DeviceTypeHelper.isBattery4GDevice(device_type)) {
                bEnableLanSearch = CH_CMD_LPSIM;
                lowPowerDevice = true;
            } else if (DeviceTypeHelper.isBatteryWifiDevice(device_type)) {
                bEnableLanSearch = CH_CMD_LPWIFI;
                lowPowerDevice = true;
            }
            if (DeviceTypeHelper.isPassiveDoorBellDevice(device_type)) {
                bEnableLanSearch = CH_CMD_WIFI_DOORBELL;
            }
        }
        // Clears any second session ID left from an earlier attempt before multiConnect can fill
        // it.
        secondSID = -1;
        // LAN search overrides every byte chosen above.
        if (enableLanSearch) {
            bEnableLanSearch = CH_CMD_LanSearch;
        }
        // Stored so that multiConnect and connectByTimeout read the same byte back through
        // getEnableLanSearch.
        setEnableLanSearch(bEnableLanSearch);
        if (lowPowerDevice) {
            // The wake-up also runs multiConnect in parallel, so sessionID may already hold a
            // session when it returns.
            if (!isEnableLanSearch()) {
                lowPowerDeviceWakeUp(true);
            }
        }
        // Connects only when the wake-up did not produce a session; for devices that are not
        // low-power, this is the first connect.
        if (sessionID < 0) {
            multiConnect();
        }
        if (PPCS_TimeOut()) { //超时则重新连接
            connectByTimeout();
        }
        TGLog.i(TAG, "[startConnect] sessionID = " + sessionID + " secondSID:" + secondSID);
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "framework-connect-session-id",
                PpcsStatusMapping.readable(sessionID));
        Statistics.INSTANCE
                .create("client_device_connect", "设备连接细节")
                .deviceId(uid)
                .ext("P2P 连接返回：" + PpcsStatusMappingCN.readable(sessionID)).enqueue();
        // Success path: check the session, record its addresses, start IO control and
        // authenticate.
        if (sessionID >= 0) {
            isLPReconnect = false;
            // PPCS_Check
            st_PPCS_Session sInfo = new st_PPCS_Session();
            // If PPCS_Check fails on a session that connected, the camera is disconnected rather
            // than used.
            if (PPCS_APIs.PPCS_Check(sessionID, sInfo) != 0) {
                disconnect();
                return;
            }
            uploadP2pConnectedInfo(sInfo);
            // The IO control thread is created once and then serves every later session ID.
            if (!isRunningRecvIOCtrlThread) {
                createIOCtrlThread();
            }
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "core-connect-success", mode + ", PPCS");
            if (null != peerServerLogging) {
                peerServerLogging.stop();
            }
            sendPwd();

            // Devices that are not low-power are finished here; low-power devices go on to open a
            // second channel.
            if (!lowPowerDevice) {
                return;
            }
            //低功耗设备多发几条请求连接通道
            TGLog.i(TAG, "[startConnect] lowPowerDevice  two  ppcsConnect  start cursessionID: " + sessionID);
            // Waits one second; if connectionState has reached 2 by then, any second session is
            // closed and the first one is kept.
            SystemClock.sleep(1000);
            if (connectionState == 2) {
                TGLog.i(TAG, "[startConnect] lowPowerDevice  two  ppcsConnect  exit");
                if (secondSID > 0) {
                    PPCS_APIs.PPCS_Close(secondSID);
                    secondSID = -1;
                }
                return;
            }
            // Reuses a second session that the wake-up race already opened, and only connects
            // again when there is none.
            if (secondSID < 0) {
                secondSID = ppcsConnect(bEnableLanSearch, false);
                TGLog.i(TAG, "[startConnect] lowPowerDevice  two  ppcsConnect sessionID:" + secondSID);
            }
            if (secondSID < 0) return;

            // PPCS_Check
            if (PPCS_APIs.PPCS_Check(secondSID, sInfo) != 0) {
                secondSID = -1;
                return;
            }
            if (connectionState == 2) {
                PPCS_APIs.PPCS_Close(secondSID);
            }

            // The second session replaces the first. The password is re-sent on it, and the old ID
            // is closed on a pool thread three seconds later, so this thread never blocks on the
            // close.
            if (connectionState == 1) {
                final int oldSessionID = sessionID;
                sessionID = secondSID;
                sendPwd();
                uploadP2pConnectedInfo(sInfo);
                TGThreadPool.executeDelay(() -> {
                    TGLog.i(getTag(), "[startConnect] lowPowerDevice  two  ppcsConnect  end oldSessionID: " + oldSessionID);
                    PPCS_APIs.PPCS_Close(oldSessionID);
                }, 3000);
            }
            // Either way the second ID is no longer tracked after this point.
            secondSID = -1;
        } else if (this.sessionID == -17) {
            connectionState = 14;
            receiveUpdateConnectStates(connectionState);
            quitThread(false); //停止通道
        } else if (PPCS_TimeOut()
                || PPCS_SessionClosed(this.sessionID)
        ) {
            quitThread(false); //停止通道
        } else if (islowPowerDeviceOffline() && !isLPReconnect) {
            isLPReconnect = true;
            connectionState = 13;
            receiveUpdateConnectStates(connectionState);
            super.quitThread(false); //停止通道
        } else {
            connectionState = 8;
            receiveUpdateConnectStates(connectionState);
        }
    }

    private boolean PPCS_SessionClosed(int ret) {
        // Covers -14 through -11 inclusive; for example -12 counts as closed and -15 does not.
        return ret <= -11 && ret >= -14;
    }

    /**
     * PPCS_Check_Buffer writes the bytes still waiting to be sent into pWriteSize; the result is
     * true when that exceeds busyCount. Its return code is not checked, so if it fails the array
     * stays 0 and the channel counts as free.
     */
    private boolean channelBusy(int flagCheckBuff, int busyCount) {
        int[] pWriteSize = new int[1];
        PPCS_APIs.PPCS_Check_Buffer(sessionID, (byte) flagCheckBuff, pWriteSize, null);
        if (pWriteSize[0] > busyCount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 低功耗设备唤醒：同时进行服务器唤醒监听和 P2P 连接
     */
    private void lowPowerDeviceWakeUp(boolean isFirst) {
        // Runs two tasks on a new two-thread pool. One listens on the state servers for up to 7000
        // ms; the other connects with the stored mode byte. The caller busy-waits until either
        // task sets the flag or both tasks are done.
        isServerWakeupOnline = false;
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "wake-by-server-start");
        Statistics.INSTANCE
                .create("client_device_connect", "发送唤醒请求")
                .deviceId(uid)
                .ext("服务器是 " + p2p_state_server).enqueue();
        final ExecutorService threadPool = Executors.newFixedThreadPool(2, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                thread.setName("lowPowerDeviceWakeUp");
                return thread;
            }
        });
        final Future<?> futureWakeup = threadPool.submit(() -> {
            TGLog.d(TAG, "[lowPowerDeviceWakeUp]  futureWakeup");
            // Becomes true only when a state server sends back a response.
            isServerWakeupOnline = listenOnLowPowerSimDeviceWakeUp(7000);
            TGLog.d(TAG, "[lowPowerDeviceWakeUp] futureWakeup end");
        });
        final Future<?> futureConnect = threadPool.submit(() -> {
            int ret = multiConnect();
            // multiConnect has already stored the ID in sessionID or secondSID; a positive ID ends
            // the wait.
            isServerWakeupOnline = ret > 0;
            TGLog.d(TAG, "[lowPowerDeviceWakeUp] ppcs end ret:" + sessionID + " secondSID:" + secondSID);
        });
        //等待任一方式成功，或两个任务都结束
        while (!isServerWakeupOnline && !(futureWakeup.isDone() && futureConnect.isDone())) {
        }
        // Interrupts whichever task is still running so the caller can move on; the pool is made
        // per call and not reused.
        threadPool.shutdownNow();
    }

    /**
     * 建立连接，已有会话时记为第二个会话
     */
    private int multiConnect() {
        byte bEnableLanSearch = getEnableLanSearch();
        int ret = ppcsConnect(bEnableLanSearch, false);
        if (sessionID < 0) {
            sessionID = ret;
        } else {
            secondSID = ret;
        }
        return ret;
    }

    /**
     * 通过服务器发送唤醒命令，唤醒低功耗设备
     */
    private boolean lowPowerSimDeviceWakeUp() {
        // Only a p2pPlatform with the "ppcs:" prefix carries a server string; the prefix is
        // removed before the call.
        String p2pString = p2pPlatform.replace("ppcs:", "");
        TGLog.i(TAG, "[lowPowerSimDeviceWakeUp]  start");
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "wake-by-server-start");
        int ret = PPCS_APIs.PPCS_ConnectByServer(p2pid, CH_CMD_LP_WAKE_UP, 0, p2pString);
        TGLog.i(TAG, "[lowPowerDeviceWakeUp] ret:" + ret);
        if (0 == ret) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "wake-by-server-command-sent", "已在线，无需唤醒");
        } else if (-6 == ret) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "wake-by-server-command-sent", "NOT online, wake up ...");
        } else {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "wake-by-server-command-sent", "other error: " + ret);
        }
        // A return of 0 counts as already online and returns true at once. A return of -6 waits up
        // to 5000 ms for a state-server response; any other code returns false.
        if (0 == ret) {
            return true;
        } else if (-6 == ret) {
            return listenOnLowPowerSimDeviceWakeUp(5000);
        }
        return false;
    }

    /**
     * Connects to every listed state server without blocking and sends the device ID to each one
     * that connects. It returns true as soon as any server sends a non-empty reply within timeOut
     * milliseconds. It also records lastWakeUpDuration and reports the outcome.
     */
    public boolean listenOnLowPowerSimDeviceWakeUp(int timeOut) {
        final long start = SystemClock.uptimeMillis();
        TGLog.i(TAG, "lowPowerDeviceWakeUp p2p_state_server: " + p2p_state_server);
        // Needs a server list containing ':' and a p2pid; otherwise it returns false at once, with
        // no events and no duration recorded.
        if (TextUtils.isEmpty(p2p_state_server) || !p2p_state_server.contains(":") || TextUtils.isEmpty(p2pid)) {
            return false;
        }

        boolean ret = false;
        String info = "";
        String[] serverList = p2p_state_server.split(",");

        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "wake-by-server-and-listen", p2p_state_server);

        // Every opened channel is kept here so the finally block closes them all, even those
        // opened before an exception.
        SocketChannel[] channels = new SocketChannel[serverList.length];
        try (Selector selector = SelectorProvider.provider().openSelector()) {
            for (int i = 0; i < serverList.length; i++) {
                Uri server = Uri.parse(serverList[i]);
                SocketChannel sc = SocketChannel.open();
                channels[i] = sc;
                sc.configureBlocking(false);
                sc.connect(new InetSocketAddress(server.getHost(), server.getPort()));
                sc.register(selector, SelectionKey.OP_CONNECT);
            }

            // Only the first comma-separated part of p2pid is sent, followed by a newline; for
            // example "A,B" sends "A\n".
            String cmd = p2pid + "\n";
            String[] ids = p2pid.split(",");
            if (ids != null && ids.length > 0) {
                cmd = ids[0] + "\n";
            }
            TGLog.i(TAG, "lowPowerDeviceWakeUp " + cmd);
            // timeOut is a remaining-time budget, reduced by wall-clock time after each select.
            // For example, 7000 ms with a connect event after 2500 ms leaves 4500; the loop ends
            // when the budget reaches zero or less.
            while (timeOut > 0) {
                long selectStartTime = System.currentTimeMillis();
                if (selector.select(timeOut) > 0) {
                    Iterator<SelectionKey> iterator = selector.selectedKeys().iterator();
                    while (iterator.hasNext()) {
                        SelectionKey sk = iterator.next();
                        SocketChannel sc = (SocketChannel) sk.channel();

                        // Keys still waiting to connect finish the connect, write the command
                        // once, and re-register for reading. Registering again on the same
                        // selector replaces the key's interest set.
                        if ((sk.interestOps() & SelectionKey.OP_CONNECT) != 0) {
                            // 连接中
                            if (sc.finishConnect()) {
                                sc.write(ByteBuffer.wrap(cmd.getBytes()));
                                sc.register(selector, SelectionKey.OP_READ);
                            }
                        } else {
                            // 已连接
                            int count;
                            ByteBuffer byteBuffer = ByteBuffer.allocate(1024);
                            count = sc.read(byteBuffer);
                            // The first non-empty reply from any server counts as success. Its
                            // remote address becomes info, and the break together with the ret
                            // check below ends both loops.
                            if (count > 0) {
                                String newLine = new String(byteBuffer.array(), 0, count);
                                info = sc.getRemoteAddress().toString();
                                TGLog.i(TAG, "[listenOnLowPowerSimDeviceWakeUp][Receive-Response]  " + info);
                                TGLog.i(TAG, "[listenOnLowPowerSimDeviceWakeUp][Receive-Response]" + "     ｜______ " + newLine);
                                ret = true;
                                break;
                            }
                        }
                    }
                }
                if (ret) {
                    break;
                }
                timeOut -= System.currentTimeMillis() - selectStartTime;
            }

        } catch (Exception e) {
            // Any failure, such as an unresolvable host or a refused connection, ends the wait
            // with the exception message as info.
            info = e.getMessage();
            TGLog.e(TAG, "lowPowerDeviceWakeUp " + e);
            e.printStackTrace();
        } finally {
            // Runs after the selector is closed by try-with-resources, and closes each opened
            // channel.
            for (int i = 0; i < channels.length; i++) {
                if (channels[i] != null) {
                    try {
                        channels[i].close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        long end = SystemClock.uptimeMillis();
        TGLog.i(TAG, "[listenOnLowPowerSimDeviceWakeUp][Result] success=" + ret + " time=" + (end - start));
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, ret ? "wake-by-server-command-success" : "wake-by-server-command-timeout", String.valueOf(end - start) + "毫秒 "
                + info);

        String reason = ret ?
                "唤醒成功，服务器=" + info + "，耗时 " + (end - start) + " 毫秒"
                : "唤醒失败，等了 " + (end - start) + " 毫秒，未收到唤醒成功的响应";
        // Recorded for both success and timeout, as milliseconds of uptime.
        lastWakeUpDuration = end - start;
        Statistics.INSTANCE
                .create("client_device_connect", ret ? "远程唤醒成功" : "远程唤醒超时")
                .deviceId(uid)
                .ext(reason).enqueue();
        return ret;
    }

    private boolean islowPowerDeviceOffline() {
        // -6 is the same code that lowPowerSimDeviceWakeUp treats as not online.
        return lowPowerDevice && sessionID == -6;
    }

    public void networkDetect() {
        // Prints the library's network check to standard output: internet, server resolution,
        // server hello, NAT type, and WAN and LAN IPs.
        st_PPCS_NetInfo NetInfo = new st_PPCS_NetInfo();
        System.out.println("--------------------------NetInfo----------------------------------");
        PPCS_APIs.PPCS_NetworkDetect(NetInfo, 0);
        String tmp;
        tmp = String.format("Internet Reachable      : %s\n", NetInfo.getbFlagInternet() == 1 ? "YES" : "NO");
        System.out.println(tmp);
        tmp = String.format("P2P Server IP resolved : %s\n", NetInfo.getbFlagHostResolved() == 1 ? "YES" : "NO");
        System.out.println(tmp);
        tmp = String.format("P2P Server Hello Ack    : %s\n", NetInfo.getbFlagServerHello() == 1 ? "YES" : "NO");
        System.out.println(tmp);
        switch (NetInfo.getNAT_Type()) {
            case 0:
                tmp = "Local NAT Type            : UnKnow";
                break;
            case 1:
                tmp = "Local NAT Type  : IP-Restricted Cone";
                break;
            case 2:
                tmp = "Local NAT Type  : Port-Restricted Cone";
                break;
            case 3:
                tmp = "Local NAT Type            : Symmetric";
                break;
            default:
                break;
        }
        System.out.println(tmp);

        System.out.println(NetInfo.getMyWanIP());
        System.out.println(NetInfo.getMyLanIP());
        System.out.println("--------------------------------------------------------------");
    }

    private void uploadP2pConnectedInfo(st_PPCS_Session sInfo) {
        // Copies the session's addresses into the camera fields; mode 0 becomes "P2P" and any
        // other value "RLY". It then reports the connection with the mode byte in use.
        myWanIP = sInfo.getMyWanIP();
        remoteIp = sInfo.getRemoteIP();
        remotePort = sInfo.getRemotePort();
        mode = sInfo.getMode() == 0 ? "P2P" : "RLY";
        HashMap<String, String> params = new HashMap<>();
        params.put("bEnableLanSearch", String.valueOf(getEnableLanSearch()));
        params.put("p2pType", "ppcs");
        uploadP2pConnected(params);
    }

    /**
     * Stores the mode byte so later calls read it back. An empty p2pPlatform uses PPCS_Connect,
     * and a "ppcs:" prefix uses PPCS_ConnectByServer with the rest of the string. Any other
     * platform makes no call and returns -1.
     */
    private int ppcsConnect(byte bEnableLanSearch, boolean upload) {
        TGLog.i(TAG, "Camera-log uuid:%s connect  ppcsConnect bEnableLanSearch:%d  %s  sessionID = %d", uid, bEnableLanSearch, Thread.currentThread().getName(), sessionID);
        setEnableLanSearch(bEnableLanSearch);
        TGLog.i(TAG, "Camera-log p2pPlatform = " + p2pPlatform);
        HashMap<String, String> m = new HashMap<>();
        m.put("uid", uid);
        m.put("bEnableLanSearch", String.valueOf(bEnableLanSearch));
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-start", JSON.toJSONString(m));
        int ret = -1;
        String p2pString = null;
        if (TextUtils.isEmpty(p2pPlatform)) {
            ret = PPCS_APIs.PPCS_Connect(p2pid, bEnableLanSearch, 0);    //连接目标设备
        } else if (p2pPlatform.startsWith("ppcs:")) {
            p2pString = p2pPlatform.replace("ppcs:", "");
            ret = PPCS_APIs.PPCS_ConnectByServer(p2pid, bEnableLanSearch, 0, p2pString);
        }
        final String serverAddr = p2pString;
        TGLog.i(TAG, "Camera-log sessionID = %d", ret);
        // Failures are reported on a pool thread, so the caller gets the code at once. The report
        // holds a network check, the mode byte, the WAN IP and the readable error.
        if (ret < 0) {
            final int errorCode = ret;
            TGThreadPool.execute(() -> {
                st_PPCS_NetInfo NetInfo = new st_PPCS_NetInfo();
                PPCS_APIs.PPCS_NetworkDetect(NetInfo, 0);
                HashMap<String, String> m1 = new HashMap<>();
                // Only for a timeout on a server connect that was made with upload: a probe
                // connect with mode byte 121 is made, and its result is added as checkRet.
                if (errorCode == -3 && !TextUtils.isEmpty(serverAddr) && upload) {
                    m1.put("checkRet", String.valueOf(PPCS_APIs.PPCS_ConnectByServer(p2pid, (byte) 121, 0, serverAddr)));
                }
                m1.put("bEnableLanSearch", String.valueOf(bEnableLanSearch));
                m1.put("MyWanIP", NetInfo.getMyWanIP());
                m1.put("error", getP2pStatus(errorCode));
                // Retry failures from connectByTimeout are reported as p2p_error, and all others
                // as p2p_connect.
                String type = upload ? "p2p_error" : "p2p_connect";
                m1.put("p2pType", "ppcs");
                uploadP2pFailed(type, m1);
            });
        }
        return ret;
    }

    /**
     * 从通道读取指定大小的数据
     *
     * @param type     通道
     * @param readSize 要读取的大小
     * @return byte[]
     */
    public byte[] readPPCS(byte type, int readSize) {
        byte[] remainBuf = null;
        try {
            // The result buffer is exactly readSize long and is filled in order. If the channel
            // stops mid-read, the partly filled buffer is returned with zeros after the last byte
            // read. A readSize of 0 returns an empty array.
            remainBuf = new byte[readSize];
            final int[] pSize = new int[1];
            byte[] cmdBuf;
            int lastReadOffset = 0;
            while (readSize > 0 && isReadChannelRuning(type)) {
                pSize[0] = readSize;
                cmdBuf = new byte[readSize];
                // pSize carries the number of bytes requested in and the number actually read out;
                // timeout_ms bounds each call.
                int ret = PPCS_APIs.PPCS_Read(sessionID, type, cmdBuf, pSize, timeout_ms);
                int readReal = pSize[0];
                // Every negative code except the -3 timeout ends the read with null. A timeout
                // still copies whatever bytes arrived and keeps looping.
                if (ret < 0 && ret != -3) {
                    if (System.currentTimeMillis() - lastNotifyReadErrorTime > 1000) {
                        Statistics.INSTANCE
                                .create("client_device_connect", "设备连接细节")
                                .deviceId(uid)
                                .ext("P2P 读取数据失败，" + PpcsStatusMappingCN.readable(ret) +", 通道："+ type).enqueue();
                        lastNotifyReadErrorTime = System.currentTimeMillis();
                    }
                    // Closed-session codes: -12 first reports state 15. If connectionState was 1,
                    // relay mode is flagged for the next connect. Then state 13 is reported, and
                    // super.quitThread is called, so the override does not turn it into 3. The
                    // session is closed here unless an outside listener exists.
                    if (PPCS_SessionClosed(ret)) {
                        if (ret == -12) {
                            receiveUpdateConnectStates(15);
                        }
                        if (connectionState == 1) {
                            isServiceRelay = true;
                            BizLogWrapper.uploadLogN("p2p_transport", String.format("PPCS_SESSION_CLOSED_TIMEOUT：SID[%d] p2p:%s uuid:%s", sessionID, p2pid, uid, mode));
                        }
                        connectionState = 13;
                        receiveUpdateConnectStates(connectionState);
                        super.quitThread(false);
                        if (!hasOutSideListener()) {
                            sessionClose();
                        }
                    } else if (ret != -14) {
                        TGLog.i(TAG, "sessionID ：%d readPPCS channel:%d  ret = %d  %s", sessionID, type, ret, Thread.currentThread().getName());
                        // Other read errors set connectionState 3 and report it.
                        connectionState = 3;
                        receiveUpdateConnectStates(connectionState);
                    }
                    return null;
                }
                // On timeouts the parent's session and per-channel video timeout checks run; any
                // other result counts as traffic and calls sessionTimeOutFixed.
                if (ret == -3) {
                    checkP2pSessionTimeOut();
                    checkP2pVideoTimeOut(type);
                }
                lastState = ret;
                if (ret != -3) {
                    sessionTimeOutFixed();
                }
                if (readReal == 0) {
                    continue;
                }
                // Partial reads accumulate. For example, with readSize 8, a first read of 5 sets
                // the offset to 5 and leaves 3, and the next call asks for only 3.
                if (readReal > 0) {
                    System.arraycopy(cmdBuf, 0, remainBuf, lastReadOffset, readReal);
                    readSize -= readReal;
                    lastReadOffset += readReal;
                    continue;
                }
            }
        } catch (OutOfMemoryError e) {
            // A very large readSize, for example one taken from a header, ends in null instead of
            // throwing.
            TGLog.i(TAG, "readPPCS: outOfMemoryError = " + e);
            remainBuf = null;
        }
        return remainBuf;
    }

    @Override
    public boolean sendPasswordWithLiveStreamingEnabled() {
        return lowPowerDevice ? true : false;
    }

    @Override
    public boolean sendVideoFrame(byte[] frame) {
        // Frames are dropped when more than 307200 bytes are still pending on the
        // chIndexForSendAudio channel, which is also the channel they are written to.
        if (channelBusy(chIndexForSendAudio, 307200)) {
            TGLog.i(TAG, "[sendVideoFrame] CHANNEL BUSY， drop package: " + frame.length);
            return false;
        }
        PPCS_APIs.PPCS_Write(sessionID, (byte) chIndexForSendAudio, frame, frame.length);
        return true;
    }

    @Override
    public int recvIOCtrlFromDeviceHandle() {
        // Channel 0 carries control messages, each an 8-byte header followed by a body. The header
        // holds two little-endian ints: the type at offset 0 and the body size at offset 4.
        byte[] ioCtrlMessage = readPPCS((byte) 0, 8);

        // Returns -1 only when the IO control thread has been stopped; every other path returns 0,
        // including a failed read.
        if (!isRunningRecvIOCtrlThread) {
            return -1;
        }

        if (null != ioCtrlMessage) {
            int ioCtrlType = Packet.byteArrayToInt_Little(ioCtrlMessage, 0);
            int ioCtrlSize = Packet.byteArrayToInt_Little(ioCtrlMessage, 4);

            TGLog.d(TAG, getTag() + " recvIOCtrlFromDeviceThread ioctrlType: %s [%x] size:%d ", getCmdInfo(ioCtrlType), ioCtrlType, ioCtrlSize);
            // A header with a size of zero or less has no body, so nothing more is read.
            if (ioCtrlSize <= 0) {
                return  0;
            }
            // The body may come back null if the read fails, and is passed on as is.
            ioCtrlMessage = readPPCS((byte) 0, ioCtrlSize);
            recvIOCtrlFromDeviceContentHandle(ioCtrlType, ioCtrlMessage);
            return 0;
        }
        return 0;
    }

    private int parseRecvSize(byte[] data) {
        // Reads the little-endian int at offset 8 of a 16-byte frame header. parseAVFrames takes a
        // separate size from offset 12.
        return (int) (Packet.byteArrayToInt_Little(data, 8));
    }

    private int findStartCode(byte[] data) {
        // Returns the first index of the bytes 00 00 00 01, or -1; arrays shorter than 4 bytes
        // return -1.
        for (int i = 0; i <= data.length - 4; i++) {
            if (data[i] == 0x00 && data[i + 1] == 0x00 && data[i + 2] == 0x00 && data[i + 3] == 0x01) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void findAVFrames(int type_index) {
        TGLog.d(getTag(), getTag() + " Video 1 [findAVFrames]  ");
        byte type = (byte) type_index;
        // Reads a fixed 256-byte block. When no start code is found, or it is found before offset
        // 16, the whole block is discarded.
        byte[] vMediaBuff = readPPCS(type, 256);
        if (vMediaBuff == null) {
            TGLog.d(getTag(), getTag() + " Video 1 [findAVFrames] sessionID:%d  channel:%d ,recvBuffer is null %s", sessionID, type_index, Thread.currentThread().getName());
            return;
        }
        int findPosition = findStartCode(vMediaBuff);
        // 16 字节帧头位于起始码之前
        if (findPosition != -1 && findPosition >= 16) {
            // The 16-byte header sits right before the start code. For example, a start code at 40
            // puts the header at 24..39.
            int frameHeaderOffset = findPosition - 16;
            byte[] headerBuf = new byte[16];
            System.arraycopy(vMediaBuff, frameHeaderOffset, headerBuf, 0, 16);
            int recvSize = parseRecvSize(headerBuf);
            AVFrames avFrame = parseAVFrames(headerBuf);

            if (!isValidFrame(avFrame, recvSize)) {
                TGLog.d(getTag(), getTag() + " Video 1 [findAVFrames] sessionID:%d  channel:%d ,nCodecId:%x ,  recvSize :%d timestamp :%s  frameType：%d  %s", sessionID, type_index, avFrame.getMediaCodec(), recvSize, avFrame.getTimestamp(), avFrame.getFlags(), Thread.currentThread().getName());
                return;
            } else {
                TGLog.d(TAG, getTag() + " [received-video]2 sessionID:%d  channel:%d ,nCodecId:%x ,  recvSize :%d timestamp :%s  frameType：%d  start:%d %s", sessionID, type_index, avFrame.getMediaCodec(), recvSize, avFrame.getTimestamp(), avFrame.getFlags(), frameHeaderOffset, Thread.currentThread().getName());
            }

            // The frame length is counted from the start code. With a start code at 40 and
            // recvSize 100, 256-40-100 leaves 116 bytes for processRemainingData. With recvSize
            // 300 the result is -84, so 84 more bytes are read to complete the frame.
            int remainingDataIndex = vMediaBuff.length - findPosition - recvSize;
            if (remainingDataIndex <= 0) {
                readPPCS(type, Math.abs(remainingDataIndex));
                return;
            }
            TGLog.d(getTag(), getTag() + " [received-video]2 sessionID:%d  channel:%d ,recvBuffer:%d ,  startCodePosition :%d remainingLength :%s  %s", sessionID, type_index, vMediaBuff.length, findPosition, remainingDataIndex, Thread.currentThread().getName());

            byte[] remainingData = new byte[remainingDataIndex];
            System.arraycopy(vMediaBuff, findPosition + recvSize, remainingData, 0, remainingDataIndex);

            processRemainingData(remainingData, type);
        }
    }

    private void processRemainingData(byte[] remainingData, byte type) {
        byte[] leftHeaderBuff;
        // Treats the leftover bytes as back-to-back units of a 16-byte header and its body. It
        // loops until the bytes run out or a header is invalid.
        while (remainingData != null && remainingData.length > 0) {
            // Reads only the missing header bytes; for example, 10 leftover bytes lead to a read
            // of 6. A failed read stops the method.
            while (remainingData.length < 16) {
                TGLog.i(TAG, getTag() + " Video 3 [processRemainingData] %s ", Thread.currentThread().getName());
                leftHeaderBuff = readPPCS(type, 16 - remainingData.length);
                if (leftHeaderBuff != null && leftHeaderBuff.length != 0) {
                    byte[] newRemainingData = new byte[remainingData.length + leftHeaderBuff.length];
                    System.arraycopy(remainingData, 0, newRemainingData, 0, remainingData.length);
                    System.arraycopy(leftHeaderBuff, 0, newRemainingData, remainingData.length, leftHeaderBuff.length);
                    remainingData = newRemainingData;
                } else {
                    break;
                }
            }

            if (remainingData.length < 16) {
                return;
            }

            byte[] headerBuff = new byte[16];
            System.arraycopy(remainingData, 0, headerBuff, 0, 16);

            int recvSize = parseRecvSize(headerBuff);

            AVFrames avFrame = parseAVFrames(headerBuff);

            if (!isValidFrame(avFrame, recvSize)) {
                return;
            }

            TGLog.d(TAG, getTag() + " Video 3 sessionID:%d  channel:%d ,nCodecId:%x ,  recvSize :%d timestamp :%s  frameType：%d  %s", sessionID, type, avFrame.getMediaCodec(), recvSize, avFrame.getTimestamp(), avFrame.getFlags(), Thread.currentThread().getName());
            // Here the body length is counted after the header. For example, 116 bytes with
            // recvSize 50 leave 50 for the next pass, while recvSize 120 reads the 20 missing
            // bytes and stops.
            int remainingLength = remainingData.length - 16 - recvSize;
            if (remainingLength <= 0) {
                TGLog.i(TAG, getTag() + " Video 2 [processRemainingData] %s ", Thread.currentThread().getName());
                readPPCS(type, Math.abs(remainingLength));
                return;
            }

            byte[] newRemainingData = new byte[remainingLength];
            System.arraycopy(remainingData, 16 + recvSize, newRemainingData, 0, remainingLength);
            remainingData = newRemainingData;
        }
    }

    private boolean isValidFrame(AVFrames avFrame, int recvSize) {
        // Accepts only video frames whose size is between 0 and 1048576 inclusive.
        if (!avFrame.isVideoMediaFormat()) {
            return false;
        }
        if (recvSize < 0 || recvSize > 1048576) {
            return false;
        }
        return true;
    }

    private void receiveData(AVFrames avFrame, byte[] frameBuf, int type_index) {
        // Does nothing without a frame or once the channel has stopped.
        if (null == avFrame || !isReadChannelRuning(type_index)) {
            return;
        }
        avFrame.setData(frameBuf);
        // A flags value of 1 sets iFrameFirst.
        if (avFrame.getFlags() == 1) {
            iFrameFirst = true;
        }
        if (null != cameraAVListener) {
            // Sub-type 0 goes to the main video callback and 1 to the sub-stream callback; other
            // sub-types are not delivered.
            if (avFrame.getSubType() == 0x00) {
                cameraAVListener.receiveVideoData(avFrame);
            } else if (avFrame.getSubType() == 0x01) {
                cameraAVListener.receiveSubVideoData(avFrame);
            }
        }
    }

    @Override
    public synchronized void quitThread(boolean isReLogin) {
        // After the parent's shutdown, clears the low-power reconnect flag and forces state 3,
        // notifying only when the state actually changes.
        super.quitThread(isReLogin);
        TGLog.trace(TAG);
        isLPReconnect = false;
        TGLog.i(TAG, "quitThread " + sessionID);
        if (connectionState != 3) {
            connectionState = 3;
            receiveUpdateConnectStates(connectionState);
        }
    }

    @Override
    public byte[] readP2PData(byte type, int remainSize) {
        return readPPCS(type, remainSize);
    }

    @Override
    public synchronized void sessionClose() {
        TGLog.d(TAG, uid + " sessionClose sessionID = " + sessionID);
        // The close runs on its own thread with a copied ID, so the caller does not wait.
        // sessionID becomes -1 at once, so no later call uses the closing session.
        if (sessionID >= 0) {
            final int sessionMini = sessionID;
            Thread thread = new Thread(() -> {
                TGLog.d(TAG, uid + " sessionClose sessionID = " + sessionMini);
                PPCS_APIs.PPCS_Close(sessionMini);
            });
            thread.start();
        }
        sessionID = -1;
        TGLog.i(TAG, uid + " [sessionClose] sessionID end = " + sessionID);
    }

    @Override
    public void sessionForceClose() {
        // Closes on the calling thread and escalates to PPCS_ForceClose only when PPCS_Close
        // returns nonzero.
        if (sessionID >= 0) {
            TGLog.i(TAG, String.format("uuid:%s CS2 Connect P2p: %s  disconnect sessionID:%d %s connect ppcsConnect bEnableLanSearch", uid, p2pid, sessionID, Thread.currentThread().getName()));
            if (PPCS_APIs.PPCS_Close(sessionID) != 0) {
                PPCS_APIs.PPCS_ForceClose(sessionID);
            }
        }
        TGLog.i(getTag(), "[sessionForceClose]");
        sessionID = -1;
    }

    @Override
    public int sendIOCtrl(IOCtrlMsg ioCtrlMessage) {
        int[] pSize = new int[]{0};
        // A negative buffer-check result, such as one for a session that is not valid, is returned
        // as is and nothing is written.
        int bIsResend = PPCS_APIs.PPCS_Check_Buffer(sessionID, (byte) 0, pSize, null);
        if (bIsResend < 0) {
            return bIsResend;
        }
        byte[] pData = sendIOCtrlPaket(ioCtrlMessage);
        // Control messages go out on channel 0, the same channel recvIOCtrlFromDeviceHandle reads.
        return PPCS_APIs.PPCS_Write(sessionID, (byte) 0, pData, pData.length);
    }

    @Override
    public void clearBuffer(int channel) {
        // Drains the channel in 5120-byte reads with a 50 ms timeout, until a read fails or
        // returns fewer bytes. For example, 12000 pending bytes take reads of 5120, 5120 and 1760.
        // It is skipped for low-power devices and when sessionID is 0 or below.
        if (sessionID > 0 && !lowPowerDevice) {
            do {
                int bufferSize = 1024 * 5;
                byte[] bufferTemp = new byte[bufferSize];
                int[] pSize = new int[1];

                pSize[0] = bufferSize;

                int ret = PPCS_APIs.PPCS_Read(sessionID, (byte) channel, bufferTemp, pSize, 50);

                TGLog.d(TAG, "ThreadCS2Video channel:%d clearBuffer  ret :%d %d", channel, ret, pSize[0]);

                if (ret < 0) {
                    return;
                } else {
                    bufferSize = pSize[0];

                    TGLog.d(TAG, "ThreadCS2Video channel:%d clearBuffer :%d", channel, bufferSize);

                    if (bufferSize < 1024 * 5) {
                        break;
                    }
                }
            } while (true);
        }
    }

    @Override
    public void sendAudioData(byte[] audioBuffer, int type,int size) {
        int[] state = new int[1];
        PPCS_APIs.PPCS_Check_Buffer(sessionID, (byte) chIndexForSendAudio, state, null);
        // Audio is packed and sent only while fewer than 262144 bytes are pending on the send
        // channel; otherwise the buffer is dropped.
        if (state[0] < 1024 * 256) {
            audioBuffer = audioPacketG711aFrame(audioBuffer, type,size);
            PPCS_APIs.PPCS_Write(sessionID, (byte) chIndexForSendAudio, audioBuffer, audioBuffer.length);
        } else {
            TGLog.i(getTag(), "[sendAudioData] throw speak audio size:" + type);
        }
    }

    private AVFrames parseAVFrames(byte[] head) {
        // Header layout read here: byte 0 codec, byte 1 sub-type, byte 2 media type, bytes 5..7 a
        // 24-bit little-endian sort number, and a size at offset 12. For example, bytes 5..7 of 01
        // 02 03 give 0x030201.
        int codecId = (head[0] & 0x000000FF);
        int subType = (head[1] & 0x000000FF);
        int mediaType = (head[2] & 0x000000FF);
        int sortNo = ((head[5] & 0x000000FF) | ((head[6] << 8) & 0x0000FF00) | ((head[7] << 16) & 0x00FF0000));

        int recvSize = (int) (Packet.byteArrayToInt_Little(head, 12));

        AVFrames avFrames = new AVFrames(mediaType, null, recvSize);

        avFrames.setMediaCodec(codecId);
        avFrames.setSortNo(sortNo);
        avFrames.setSubType(subType);
        return avFrames;
    }
}
