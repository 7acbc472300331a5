/*
 * Abstract base for a P2P camera client: it tracks connection state, queues device commands,
 * handles the password handshake, and starts and stops live, mini-stream and playback reception.
 * Subclasses supply the transport: startConnect, sessionClose, sendIOCtrl(IOCtrlMsg),
 * recvIOCtrlFromDeviceHandle and the audio, video and playback hooks. connect runs doStartThread,
 * which closes an old session and submits startConnect to a single-thread executor. Commands go
 * through sendIOCtrl(int, byte[]), which only appends to ioCtrlQueue, and
 * recvIOCtrlFromDeviceContentHandle reads replies, turning the password reply into a new
 * connectionState. Volatile isRunning flags are shared between these control methods and the
 * worker threads, and quitThread clears all of them and ends the session's threads.
 */
package com.tg.app.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.MACCrypto;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.base.toolkit.functions.Observer;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.core.camera.base.tookit.InstructionsStatistic;
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;
import com.tg.data.media.G711A;
import com.tg.data.media.OnICameraAVListener;
import com.tg.data.media.OnICameraListener;
import com.tg.data.media.OnICameraPlaybackListener;
import com.tg.data.media.OnICameraRecordListener;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Abstract and Serializable, but every listener, map and forwarder field is transient, so a
 * deserialized copy keeps only plain values such as ids and channels.
 */
@Deprecated
public abstract class Camera implements Serializable {
    /** session超时时间 */
    public static final int SESSION_TIME_OUT = 0x401;
    public static final int FRAME_TYPE_DEVICE_UPDATE_CALL_STATE = 5;
    public static final int FRAME_TYPE_DEVICE_REQUEST_DISCONNECT = 6;
    public static final int FRAME_TYPE_END_OF_EVENT_VIDEO_PLAY = 7;
    /** session 超时时间 */
    public static final int SESSION_TIME_OUT_FIXED = 1030;
    public static final String EXT_UUID = "camera_ext_uuid";

    /** P2P */
    public static final int CONNECTION_STATE_NONE = 0;
    /**
     * Values for connectionState. receiveUpdateConnectStates reports CONNECTED, CONNECTING,
     * DISCONNECTED, CONNECT_FAILED, WRONG_PASSWORD and SESSION_CLOSED_TIMEOUT each as a named
     * status, and any other value as "other", except SESSION_TIME_OUT, SESSION_TIME_OUT_FIXED and
     * REQUIRE_DOWNGRADE.
     */
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_DISCONNECTED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_TIMEOUT = 6;
    public static final int CONNECTION_STATE_UNSUPPORTED = 7;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;
    public static final int CONNECTION_STATE_SESSION_TIMEOUT = 9;
    public static final int CONNECTION_STATE_SESSION_CONNECTED = 10;
    public static final int CONNECTION_STATE_SESSION_CLOSED_TIMEOUT = 13;
    public static final int CONNECTION_STATE_REACH_MAX_CONNECTIONS = 14;
    public static final int CONNECTION_STATE_SESSION_CLOSED_REMOTE = 15;
    public static final int CONNECTION_STATE_DEVICE_REQUEST_DISCONNECT = 20;
    /**
     * The only negative state. receiveUpdateConnectStates passes it to the listener but records no
     * console or statistics entry for it.
     */
    public static final int CONNECTION_STATE_REQUIRE_DOWNGRADE = -100;
    /**
     * Event key that doStartThread's connect task opens with uploadEventStart and
     * uploadP2pConnected closes. The wrong-password log upload uses it as well.
     */
    protected static final String EVENT_P2P_CONNECT = "p2p_connect";
    /**
     * Name given to the connect executor's thread by createExecutorService.
     */
    protected static final String THREAD_P2P_CONN = "thread_p2p_connect";
    /** p2p默认id */
    public static final String CS2_P2pID = "<CS2_P2P_ID>";
    public static final String CS2_P2pID_LSP = "<CS2_P2P_ID_LSP>";
    /**
     * Fixed tag used by clearListener and a few other log calls; most other logging uses the
     * subclass's getTag().
     */
    protected static final String TAG = "CameraLog";
    public static final int BUF_MSG_MAX_SIZE = 1024;
    /**
     * Same 8000 ms as the initial value of dataReceiveTimeOut.
     */
    public static final long TIME_OUT_WHEN_NOT_RECEIVE_DATA = 8000L;
    public static final int VIDEO_BUF_SIZE = 1000000;
    public static final int FRAME_INFO_SIZE = 16;
    /**
     * Channel mode numbers: the command mode is a byte and the rest are ints. The mini-video value
     * 6 is the channel number that startShow, stopShow and sendPwd treat as the mini stream.
     */
    public static final byte ChannelModeCMD = 0;
    public static final int ChannelModeAudio = 1;
    public static final int ChannelModeVideo = 2;
    public static final int ChannelModePlayBackVideo = 3;
    public static final int ChannelModePlayBackAudio = 4;
    public static final int ChannelModeSpeak = 5;
    public static final int ChannelModeVideoMini = 6;

    /**
     * Static, so one map is shared by every Camera instance. It is a plain HashMap with no locking
     * of its own.
     */
    public static final HashMap<String, Long> connectStartTimeMap = new HashMap<>();
    /** P2P */
    public static final String P2p_Name = "<P2P_NAME>";
    /**
     * Value that enableLanSearch() with no arguments copies into checkPwd.
     */
    public static final String P2p_PWD = "<P2P_PASSWORD>";
    public static long lastWakeUpDuration = 0;
    public static boolean PPCSLogEnable = false;
    /**
     * Device key for every log, statistics and console event. For low-power devices sendPwd also
     * passes it with the timestamp to MACCrypto.encodeMD5.
     */
    public String uid;
    public String p2pid;// p2pid
    /**
     * On low-power devices sendPwd overwrites this with "<seconds> <digest>", so after one sendPwd
     * it no longer holds the constructor's value.
     */
    public String checkPwd;// 连接密码
    public String deviceName = ""; // device name
    public String viewAccount = "admin";// 用户名 默认
    public String viewPwd = "<VIEW_PASSWORD>";// 密码默认
    public String device_type;// 设备分类
    public String mode;
    public boolean isShared;
    public int avIndex;
    /**
     * Volatile because it is written by doStartThread, by its executor task and by
     * recvIOCtrlFromDeviceContentHandle, and these can run on different threads. It holds the
     * CONNECTION_STATE_* values.
     */
    public volatile int connectionState;
    /**
     * Built once in the constructor as a CameraListenerForwarder over this camera. State changes,
     * command replies and forwarded data all go through it, not through onICameraListenerList
     * directly.
     */
    protected final transient OnICameraListener internalCameraListener;
    @Deprecated
    public String desKey;// 无用参数
    @Deprecated
    public long deviceId;// 无效参数
    @Deprecated
    public int is_online;
    public String remoteIp;
    public String myWanIP;
    public String p2pPlatform;
    /**
     * Set to false when a password is sent and to true when any password reply arrives, pass or
     * fail. doStartThread repeats the CONNECTED notice only when this is true.
     */
    protected boolean isRecvPwd;
    private int cameraIndex = 0;// 摄像头云台索引，，默认主摄像头 0.双摄像头1
    /** 只播放指定视频通道 */
    public int specifyVideoChannel = -1;
    /** 实时视频通道 */
    public int avChannel = -1;
    /** 副码流视频通道 */
    public int avChannelMini = -1;
    /**
     * Stays -1 until set. sendPwd's combined path forces it to 1, and the audio start and stop
     * payloads are built from it.
     */
    public int chIndexForRecvAudio = -1;
    /**
     * Stays -1 until a subclass sets it. sendAudioData(byte[], int) only logs when it is negative
     * and still sends.
     */
    public int chIndexForSendAudio = -1;
    /**
     * A negative value means no session: the command receive loop sleeps while it is negative, and
     * doStartThread calls sessionClose only when it is zero or more.
     */
    public volatile int sessionID = -1;
    /**
     * First field of every playback-control payload built by playback_PlayRecord, playback_speed,
     * playback_Stop and playback_stopShow.
     */
    public int avIndex_P = -1;
    protected CameraThread recvTOCtrlThread;
    protected CameraThread sendTOCtrlThread;
    protected CameraHandler recvVideoHandler;
    protected CameraHandler recvAudioHandler;
    protected CameraHandler recvVideoMiniHandler;
    /** 实时音视频接收线程 */
    protected CameraHandlerThread recvVideoThread;
    protected CameraHandlerThread recvAudioThread;
    protected CameraHandlerThread recvVideoMiniThread;
    protected CameraHandlerThread playbackVideoThread;
    protected CameraHandler playbackVideoHandler;
    protected CameraHandlerThread playbackAudioThread;
    protected CameraHandler playbackAudioHandler;
    protected boolean reConnected = false;
    public int onAvgBitrateReceived;
    public int onAvgFpsReceived;
    public String deviceAttrs = "";
    public String multiChannels = "";
    /**
     * isPreConnect treats exactly 1 as pre-connect. Together with lowPowerDevice it enables the
     * enter/leave setup handling.
     */
    public int preConnect = 0; // 是否是预连接
    public int remotePort = 0;
    public transient OnICameraAVListener cameraAVListener;
    protected transient OnICameraPlaybackListener playbackListener;
    protected transient OnICameraRecordListener recordListener;
    protected boolean lowPowerDevice;
    /**
     * A byte flag with its own getter and setter, separate from the boolean enableLanSearch that
     * sendPwd reads.
     */
    private byte mEnableLanSearch;
    protected OnCustomExtendedDataCallback onCustomExtendedDataCallback;
    public Observer onEventVideoPlaybackFinished;
    protected OnFrameType3ArriveCallback onFrameType3ArriveCallback;
    private OnSpeakCommandCallback onSpeakCommandCallback;
    protected long dataReceiveTimeOut = 8000L;
    protected Lock lock = new ReentrantLock();
    /**
     * Run flags polled by the worker loops. They are volatile so that a flag cleared by stopShow,
     * playback_stopShow or quitThread is seen by the thread that checks it. The _P pair belongs to
     * playback.
     */
    protected volatile boolean isRunningSendIOCtrlThread = false;
    protected volatile boolean isRunningRecvIOCtrlThread = false;
    protected volatile boolean isRunningRecvVideoThread = false;
    protected volatile boolean isRunningRecvAudioThread = false;
    protected volatile boolean isRunningSendAudioThread = false;
    protected volatile boolean isRunningRecvAudioThread_P = false;
    protected volatile boolean isRunningRecvVideoThread_P = false;
    protected volatile boolean isRunningRecvVideoMiniThread = false;
    public boolean isPlayAudio = false;
    public boolean isPlaybackPause = false;
    protected boolean isPlaybackStop = false;
    /**
     * Outgoing command FIFO. sendIOCtrl(int, byte[]) offers to it, cleanIOCtrl and quitThread
     * clear it, and all three hold this object's monitor while doing so.
     */
    protected LinkedBlockingQueue<IOCtrlMsg> ioCtrlQueue = new LinkedBlockingQueue<>();
    /**
     * Outside listeners. While the list is non-empty, disconnect() will not disconnect. It is
     * copy-on-write, so the iteration in disconnect and unregisterICameraListener does not fail if
     * listeners are added or removed at the same time.
     */
    protected final transient CopyOnWriteArrayList<OnICameraListener> onICameraListenerList = new CopyOnWriteArrayList<>();
    public Consumer<Integer> onLiveUtcTimeReceived = null;
    public Consumer<Integer> onDeviceUpdateCallState = null;
    /**
     * Millisecond timestamps for statistics. receiveUpdateConnectStates reports total connect time
     * against connectStartTime, and the password reply reports check time against
     * passwordSendTime.
     */
    protected long connectStartTime = 0L;
    protected long passwordSendTime = 0L;
    protected long startLiveShowTime = 0L;
    public final transient Map<Integer, OnICameraAVListener> onICameraAVListenerMap = new ConcurrentHashMap<>();
    /**
     * One HandlerThread and Handler per transport channel, created by startLiveShow the first time
     * that channel is shown. clearListener empties both maps.
     */
    protected final transient Map<Integer, CameraHandlerThread> videoThreadMap = new ConcurrentHashMap<>();
    protected final transient Map<Integer, CameraHandler> videoHandlerMap = new ConcurrentHashMap<>();
    /**
     * Set to true by startLiveShow and to false by stopLiveShow for a channel. isChannelShowing
     * treats a missing key as not showing.
     */
    protected final transient Map<Integer, Boolean> channelShowing = new ConcurrentHashMap<>();
    /**
     * Camera index that startLiveShow requested on each channel, so that stopLiveShow can send a
     * matching stop. Channels with no entry fall back to index 0.
     */
    protected final transient Map<Integer, Integer> channelToCameraIndexMap = new ConcurrentHashMap<>();
    protected final transient Map<Long, Boolean> threadId2ForceCloseMap = new ConcurrentHashMap<>();
    /**
     * Keys whose start-show and stream-control commands sendPwd already packed into the combined
     * password packet. startLiveShow and sendStreamCtrlReq each skip sending once for a marked key
     * and remove the mark, so the next request is sent normally.
     */
    protected final transient Map<Integer, Boolean> channelMergeCameraIndexMap = new ConcurrentHashMap<>();
    protected final transient Map<Integer, Boolean> streamMergeCameraIndexMap = new ConcurrentHashMap<>();
    protected int timeout_ms = 1000;
    public boolean iFrameFirst = false;
    protected boolean enableLanSearch = false;
    /**
     * Reset to false by doStartThread on each fresh attempt. reSendPwd() uses it to allow one
     * password retry before disconnecting.
     */
    private boolean reSendPwd = false;
    protected float maxAmplitude = 0.0F;
    protected ExecutorService executorService = null;
    /**
     * True once sendPwd has sent the combined packet and until startShow, startLiveShow or
     * stopShow clears it. While true, startShow skips its own start commands.
     */
    protected boolean isSendPwdWithLiveShow = false;
    /**
     * Makes startLiveShow send the audio-start command only once across several channels.
     * stopLiveShow sets it back to false.
     */
    private boolean hasSendAudioCommand = false;
    private boolean deviceBind = false;
    private long mClickTime = 0L;
    /**
     * Posted 60 s after a pre-connected low-power device is put into setup mode; it sends the
     * leave-setup command. setEnterSetupCMD and setLeaveSetupCMD both remove it.
     */
    private Runnable lowPowDeviceLeavfEnterRunnable = () -> setLeaveSetupCMD();
    /**
     * Run 2000 ms after sendPwd sends the combined packet. It stops the live stream that packet
     * started unless startShow or startLiveShow has cleared the flag first. The flag is checked
     * again because clearing it is what cancels the stop.
     */
    private Runnable sendPwdWithLiveShow = () -> {
        if (isSendPwdWithLiveShow && sendPasswordWithLiveStreamingEnabled()) {
            stopShow();
        }
    };

    /**
     * Stores the identity and password, sets all run flags to false and the state to NONE, then
     * creates the connect executor and the internal listener. The password is logged only as ***
     * or null.
     */
    public Camera(String uid, String p2pid, String deviceName, String checkPwd) {
        super();
        this.uid = uid;
        this.p2pid = p2pid;
        this.deviceName = deviceName;
        this.checkPwd = checkPwd;
        isRunningSendIOCtrlThread = isRunningRecvIOCtrlThread = isRunningRecvVideoThread = isRunningRecvAudioThread
                = isRunningSendAudioThread = isRunningRecvAudioThread_P = isRunningRecvVideoThread_P = false;
        connectionState = Camera.CONNECTION_STATE_NONE;
        isPlayAudio = false;

        TGLog.i(getTag(), "[init] uid = " + uid);
        TGLog.i(getTag(), "[init] p2pid = " + p2pid);
        TGLog.i(getTag(), "[init] deviceName = " + deviceName);
        TGLog.i(getTag(), "[init] checkPwd = " + (checkPwd == null ? null : "***"));

        // Must exist before connect(): doStartThread reports DISCONNECTED instead of connecting
        // when the executor is null or shut down.
        createExecutorService();

        internalCameraListener = new CameraListenerForwarder(this, uid);
    }

    /**
     * Replaces executorService with a new single-thread executor whose thread is named
     * THREAD_P2P_CONN, so connect tasks run one after another, never in parallel. Any previous
     * executor is simply replaced, not shut down here.
     */
    public final void createExecutorService() {
        executorService = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r);
            thread.setName(THREAD_P2P_CONN);
            return thread;
        });
    }

    /* PCM 转 G711A 编码 */
    public byte[] audioPacketG711a(byte[] pcmByte) {
        // Treats the input as 16-bit PCM: every two bytes become one A-law byte, so 320 PCM bytes
        // give 160 output bytes. An odd trailing byte is dropped (321 bytes also give 160).
        int len = pcmByte.length / 2;
        byte[] g711Byte = new byte[len];
        G711A g711A = new G711A();
        g711A.encode(pcmByte, 0, len * 2, g711Byte);
        return g711Byte;
    }

    /**
     * Wall-clock milliseconds modulo 100,000,000, so the value fits in an int and wraps about
     * every 27.8 hours. For example, a clock reading ending in ...00,012,345 ms gives 12,345.
     */
    public int audioTimestamp() {
        return (int) ((System.currentTimeMillis()) % 100000000L);
    }

    /** 清除消息 */
    public void cleanIOCtrl() {
        TGLog.i(getTag(), "[cleanIOCtrl] ...");
        // Holds the same monitor as sendIOCtrl's offer, so a clear cannot interleave with an
        // enqueue.
        synchronized (this) {
            if (!ioCtrlQueue.isEmpty()) {
                TGLog.i(getTag(), "[cleanIOCtrl] clear");
                ioCtrlQueue.clear();
            }
        }
    }

    /**
     * Forgets all listeners and the per-channel thread and handler maps; the maps are emptied but
     * their threads are not quit here. Afterwards hasOutSideListener is false, so disconnect()
     * goes on to disconnectInternal.
     */
    public void clearListener() {
        onICameraListenerList.clear();
        onICameraAVListenerMap.clear();
        videoThreadMap.clear();
        videoHandlerMap.clear();
        recordListener =null;
        cameraAVListener = null;
        playbackListener = null;
        TGLog.i(TAG, getTag() + uid + " [registerICameraListener] clear " + uid);

    }

    /**
     * Empties the command queue before starting the connect sequence, so the new session begins
     * with no leftover commands.
     */
    public void connect() {
        TGLog.d(getTag(), "connectionState === " + connectionState + " devicename = " + deviceName);
        cleanIOCtrl();
        doStartThread();
    }

    public int connectionState() {
        return connectionState;
    }

    /**
     * Sets both command-thread flags before the threads start, because the receive loop exits at
     * once if its flag is false. The send thread runs an IOCtrlSendTask bound to this camera.
     */
    public void createIOCtrlThread() {
        isRunningSendIOCtrlThread = true;
        isRunningRecvIOCtrlThread = true;
        sendTOCtrlThread = new CameraThread(new IOCtrlSendTask(this));
        sendTOCtrlThread.setName("sendIOCtrlFromMsgThread");
        if (sendTOCtrlThread != null) {
            sendTOCtrlThread.start();
        }
        startRecvIOCtrlThread();

    }

    /**
     * Turns LAN search off, sets the password to use and clears deviceBind. sendPwd sets the
     * find-device byte only when LAN search is on and the device is unbound.
     */
    public void disableLanSearch(String checkPwd) {
        enableLanSearch = false;
        this.checkPwd = checkPwd;
        setDeviceBind(false);
    }

    /**
     * Disconnects only when no outside listener remains; otherwise it logs the remaining listeners
     * and returns with the connection intact. disconnectInternal is the unconditional teardown.
     */
    public final void disconnect() {
        // 这里不可以随便断连接
        TGLog.i(getTag(), getTag() + " [disconnect-camera] ");
        if (hasOutSideListener()) {
            TGLog.i(getTag(), uid + " [disconnect-camera] still has listener, not disconnect, size = " + onICameraListenerList.size());
            for (OnICameraListener onICameraListener : onICameraListenerList) {
                TGLog.i(getTag(), uid + " [disconnect-camera]     |___ " + onICameraListener);
            }
            return;
        }
        TGLog.i(getTag(), uid + " [disconnect-camera] no listener , call real disconnect ...");
        disconnectInternal();
    }



    /**
     * Synchronized, so two connect calls cannot both pass the state check. While CONNECTING or
     * CONNECTED it does not reconnect; it only repeats the CONNECTED notice when the password was
     * already accepted, which tells a newly registered listener the state. Otherwise it closes any
     * open session, resets the retry and command-thread flags, and submits the connect to the
     * executor.
     */
    public synchronized void doStartThread() {
        TGLog.i(getTag(),uid + " Cs2Camera sessionID " + sessionID + " connectionState " + connectionState);
        TGLog.i(getTag(), uid + " connectionState = " + connectionState + ", enableLanSearch = " + enableLanSearch);
        boolean bConnected = connectionState == CONNECTION_STATE_CONNECTING
                || connectionState == CONNECTION_STATE_CONNECTED;
        if (bConnected) {
            if (connectionState == CONNECTION_STATE_CONNECTED && isRecvPwd) {
                connectionState = CONNECTION_STATE_CONNECTED;
                receiveUpdateConnectStates(CONNECTION_STATE_CONNECTED);
            }
        } else {
            // 执行此步操作之前先清理
            if (sessionID >= 0) {
                sessionClose();
            }
            reSendPwd = false;
            // Makes the previous session's command loops stop before a new session is built.
            isRunningSendIOCtrlThread = isRunningRecvIOCtrlThread = false;
            // Despite its name, true when the executor can accept work: it is not null and not
            // shut down.
            boolean shutDown = (executorService != null && !executorService.isShutdown());
            if (shutDown) {
                TGLog.i(getTag(), uid + " [executorService] execute doStartThread");
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect", getClass().getSimpleName());
                executorService.execute(() -> {
                    // Checked again inside the task because the state can change between
                    // submitting and running. For example, an earlier submitted connect may
                    // already have set CONNECTING, and this task then does nothing.
                    boolean bConnected1 = (connectionState == CONNECTION_STATE_CONNECTING || connectionState == CONNECTION_STATE_CONNECTED);
                    TGLog.i(getTag(), "[executorService] connectionState = " + connectionState);
                    if (!bConnected1) {
                        connectionState = CONNECTION_STATE_CONNECTING;
                        receiveUpdateConnectStates(CONNECTION_STATE_CONNECTING);
                        // Clears any leftover session (an empty hook in this base class) before
                        // connect timing starts and startConnect runs.
                        sessionForceClose();
                        BizLogWrapper.uploadEventStart(EVENT_P2P_CONNECT);
                        connectStartTime = System.currentTimeMillis();
                        startConnect();
                    }
                });
            } else {
                // With no usable executor no attempt is made, and listeners see DISCONNECTED at
                // once.
                TGLog.d(getTag(), "connectionState = CONNECTION_STATE_DISCONNECTED");
                connectionState = CONNECTION_STATE_DISCONNECTED;
                receiveUpdateConnectStates(connectionState);
            }
        }
    }

    /**
     * Turns LAN search on and resets checkPwd to the fixed P2p_PWD. The overload that takes a
     * string uses that password instead.
     */
    public void enableLanSearch() {
        enableLanSearch = true;
        checkPwd = P2p_PWD;
    }

    /**
     * 接收指令线程
     */
    public final void startRecvIOCtrlThread() {
        // Receive loop: while sessionID is negative it sleeps one second per turn; otherwise it
        // calls the subclass's recvIOCtrlFromDeviceHandle. It ends when isRunningRecvIOCtrlThread
        // is cleared or a call returns a negative value. Each call creates a new thread and
        // overwrites recvTOCtrlThread.
        recvTOCtrlThread = new CameraThread(() -> {
            TGLog.i(getTag(), getTag() + " recvIOCtrlFromDeviceThread start ......%s(%s)", deviceName, uid);
            Statistics.INSTANCE.create("client_device_connect", "数据线程状态").deviceId(uid).ext("接收指令的线程启动了, 线程：" + Thread.currentThread().getId()).enqueue();
            String tag = getTag() + " " + uid;
            while (isRunningRecvIOCtrlThread) {
                // Waiting here instead of exiting lets the thread be started before the session is
                // open.
                if (sessionID < 0) {
                    TGLog.i(getTag(), tag + " recvIOCtrlFromDeviceThread sleep ......%s(%s)", deviceName, uid);
                    SystemClock.sleep(1000L);
                    continue;
                }
                int ret = recvIOCtrlFromDeviceHandle();
                TGLog.i(getTag(), tag + " recvIOCtrlFromDeviceThread recvIOCtrlFromDeviceHandle ret = " + ret);
                // Any negative result ends this thread for good; receiving again needs another
                // startRecvIOCtrlThread.
                if (ret < 0) {
                    break;
                }
            }
            TGLog.i(getTag(), tag + " recvIOCtrlFromDeviceThread exit ......%s(%s)", deviceName, uid);
            Statistics.INSTANCE.create("client_device_connect", "数据线程状态").deviceId(uid).ext("接收指令的线程退出了, 线程：" + Thread.currentThread().getId()).enqueue();
        });
        recvTOCtrlThread.setName("recvIOCtrlFromDeviceThread");
        recvTOCtrlThread.start();
    }

    /** 获取摄像头变焦信息以及2个通道信息 */
    @Deprecated
    public void get2LensesCapZoomCMD() {
        sendIOCtrl(1106, new byte[8]);
    }

    /** 获取音频通道 */
    public int getAudioChannel() {
        return chIndexForRecvAudio;
    }

    /** 获取实时流视频通道 */
    public int getAvChannel() {
        return avChannel;
    }

    /** 获取副码流视频通道 */
    public int getAvChannelMini() {
        return avChannelMini;
    }

    /** 获取电池电量信息 */
    @Deprecated
    public void getBatteryStatusCMD() {
        sendIOCtrl(1062, new byte[] {(byte) 0});
    }

    public long getClickTime() {
        return mClickTime;
    }

    /**
     * 获取指令描述
     */
    public String getCmdInfo(IOCtrlMsg ctrlMsg) {
        // For playback-control messages (794) it appends the sub-command, read as a little-endian
        // int at byte offset 4. A payload with 16 there yields
        // "IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL RECORD_PLAY_START ". These values match what this
        // class sends: 16 from playback_PlayRecord, 1 from the stop methods and 4 from
        // playback_speed. Unlisted sub-commands append an empty name.
        String info = getCmdInfo(ctrlMsg.ioType);
        if (ctrlMsg.ioType == 794) {
            if (ctrlMsg.ioCtrlBuf != null && ctrlMsg.ioCtrlBuf.length > 0) {
                byte[] bufRead = ctrlMsg.ioCtrlBuf;
                int cmdType = Packet.byteArrayToInt_Little(bufRead, 4);
                String cmd = "";
                if (cmdType == 16) {
                    cmd = "RECORD_PLAY_START";
                } else if (cmdType == 1) {
                    cmd = "RECORD_PLAY_STOP";
                } else if (cmdType == 0) {
                    cmd = "RECORD_PLAY_PAUSE";
                } else if (cmdType == 8) {
                    cmd = "PLAY_RESUME";
                } else if (cmdType == 4) {
                    cmd = "PLAY_FORWARD";
                }
                info = String.format("%s %s ", info, cmd);
            }
        }
        return info;
    }

    public String getDevice_type() {
        return device_type;
    }

    /**
     * Returns the byte flag, not the boolean that isEnableLanSearch reports.
     */
    public byte getEnableLanSearch() {
        return mEnableLanSearch;
    }

    public float getMaxAmplitude() {
        return maxAmplitude;
    }

    /**
     * 获取p2p连接错误
     */
    public String getP2pStatus(int ret) {
        // Zero and positive codes come back as plain numbers; negative ones come back as
        // "NAME[code]", for example -3 gives "ERROR_PPCS_TIME_OUT[-3]". Negative codes with no
        // case, such as -14 or -18, keep the empty name and give "[-14]".
        String error;
        String desc = "";
        if (ret >= 0)
            error = String.valueOf(ret);
        else {
            switch (ret) {
                case -1:
                    desc = "ERROR_PPCS_NOT_INITIALIZED";
                    break;
                case -2:
                    desc = "ERROR_PPCS_ALREADY_INITIALIZED";
                    break;
                case -3:
                    desc = "ERROR_PPCS_TIME_OUT";
                    break;
                case -4:
                    desc = "ERROR_PPCS_INVALID_ID";
                    break;
                case -5:
                    desc = "ERROR_PPCS_INVALID_PARAMETER";
                    break;
                case -6:
                    desc = "ERROR_PPCS_DEVICE_NOT_ONLINE";
                    break;
                case -7:
                    desc = "ERROR_PPCS_FAIL_TO_RESOLVE_NAME";
                    break;
                case -8:
                    desc = "ERROR_PPCS_INVALID_PREFIX";
                    break;
                case -9:
                    desc = "ERROR_PPCS_ID_OUT_OF_DATE";
                    break;
                case -10:
                    desc = "ERROR_PPCS_NO_RELAY_SERVER_AVAILABLE";
                    break;
                case -11:
                    desc = "ERROR_PPCS_INVALID_SESSION_HANDLE";
                    break;
                case -12:
                    desc = "ERROR_PPCS_SESSION_CLOSED_REMOTE";
                    break;
                case -13:
                    desc = "ERROR_PPCS_SESSION_CLOSED_TIMEOUT";
                    break;
                case -15:
                    desc = "ERROR_PPCS_REMOTE_SITE_BUFFER_FULL";
                    break;
                case -16:
                    desc = "ERROR_PPCS_USER_LISTEN_BREAK";
                    break;
                case -17:
                    desc = "ERROR_PPCS_MAX_SESSION";
                    break;
                case -19:
                    desc = "ERROR_PPCS_USER_CONNECT_BREAK";
                    break;
                case -20:
                    desc = "ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY";
                    break;

            }
            error = String.format("%s[%d]", desc, ret);
        }
        return error;
    }

    public int getPreConnect() {
        return preConnect;
    }

    @Deprecated
    public void getPrimaryViewCmd() {
        sendIOCtrl(1088, new byte[] {(byte) 0});
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getRemotePort(){
        return remotePort;
    }

    /** 获取发送音频通道 */
    public int getSendAudioChannel() {
        return chIndexForSendAudio;
    }

    @Deprecated
    public void getSignalLevelCMD() {
        sendIOCtrl(1064, new byte[] {(byte) 0});
    }

    public byte[] getStartShowAudioContent() {
        // Audio start and stop payload for the receive-audio channel, always with camera index 0.
        return AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAudioChannel(), 0);
    }

    public byte[] getStartShowContent() {
        // Live start payload for avChannel and the current cameraIndex. Both should be set before
        // startShow or sendPwd builds it.
        return AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannel(), cameraIndex);
    }

    @Deprecated
    public void getWatchPosCMD() {
        sendIOCtrl(1112, new byte[8]);
    }

    @Deprecated
    public void getZoomOr2LensesCMD() {
        getZoomOr2LensesCMD(0);
    }

    public boolean hasOutSideListener() {
        return (onICameraListenerList.size() > 0);
    }

    /**
     * Subclass teardown. disconnect() calls it only when no outside listener remains, and
     * reSendPwd calls it on a second password attempt.
     */
    public abstract void disconnectInternal();

    public boolean isChannelShowing(int channel) {
        // A channel counts as showing only when its entry exists and is exactly TRUE.
        return channelShowing.containsKey(channel) && Boolean.TRUE.equals(channelShowing.get(channel));
    }
    public boolean isConnected() {
        return (connectionState == Camera.CONNECTION_STATE_CONNECTED);
    }

    public boolean isEnableLanSearch() {
        return enableLanSearch;
    }
    public boolean isNotConnected() {
        // True for NONE, CONNECT_FAILED, DISCONNECTED and SESSION_CLOSED_TIMEOUT. CONNECTING,
        // WRONG_PASSWORD and every other state give false.
        return (connectionState == Camera.CONNECTION_STATE_NONE || connectionState == Camera.CONNECTION_STATE_CONNECT_FAILED
                || connectionState == Camera.CONNECTION_STATE_DISCONNECTED
                || connectionState == CONNECTION_STATE_SESSION_CLOSED_TIMEOUT);
    }

    public boolean isNotConnected2() {
        // Narrower than isNotConnected: only CONNECT_FAILED or DISCONNECTED, so a camera still in
        // NONE gives false.
        return (connectionState == Camera.CONNECTION_STATE_CONNECT_FAILED
                || connectionState == Camera.CONNECTION_STATE_DISCONNECTED);
    }

    public boolean isPreConnect() {
        return preConnect == 1;
    }

    public boolean isRunningLiveVideo() {
        return isRunningRecvVideoThread;
    }

    public void playback_GetRecordList(String date) {
        // Asks for the event list of one whole day. date must be in yyyy-MM-dd form so that adding
        // " 00:00:00" and " 23:59:59" gives strings DateUtil can parse. Both bounds go out as
        // milliseconds with type 32768, which getCmdInfo names LISTEVENT_REQ.
        String start = String.format("%s 00:00:00", date);
        String end = String.format("%s 23:59:59", date);
        long starttime = DateUtil.string2Millis(start, "yyyy-MM-dd HH:mm:ss");
        long endtime = DateUtil.string2Millis(end, "yyyy-MM-dd HH:mm:ss");
        TGLog.d(getTag(), "playback_GetRecordList " + date);
        sendIOCtrl(32768,
                AVIOCTRLDEFs.SMsgAVIoctrlExListEventReq.parseContent(starttime, endtime, 0, (byte) 0));
    }

    public void playback_Pause() {
        // Only sets the local pause flag; no command is sent to the device here. startShow and
        // playback_PlayRecord clear it.
        if (isPlaybackPause) {
            return;
        }
        isPlaybackPause = true;
    }

    /** 重载 */
    public void playback_PlayRecord(long starttime) {
        playback_PlayRecord(starttime, false, 0);
    }

    /** 停止回放 */
    public void playback_Stop() {
        // Guarded by isPlaybackStop, so repeated calls send the stop only once until
        // playback_PlayRecord clears the flag.
        if (isPlaybackStop) {
            return;
        }
        isPlaybackStop = true;
        TGLog.d(getTag(), "playback_Stop");
        playback_Stop(0);
    }

    public void playback_speed(int rat, int ch) {// 回放速度 快进，慢进
        // Halves the requested rate with a right shift before sending sub-command 4
        // (PLAY_FORWARD): 4 becomes 2 and 1 becomes 0. Odd negative values round down, so -3
        // becomes -2.
        int rate = rat >> 1;// 数值除2 做二次修正
        TGLog.i("CameraLog", "[playback_speed] rate (fixed) = " + rate);
        sendIOCtrl(794,
                AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(avIndex_P, 4, rate, 0L, ch));
    }

    /**
     * 回放开启视频音频线程
     */
    public void playback_startShow() {
        // Both playback flags are already true by the time the subclass's playBackRecvThread runs.
        isRunningRecvAudioThread_P = true;
        isRunningRecvVideoThread_P = true;
        playBackRecvThread();
    }

    /**
     * 回放关闭视频
     */
    public void playback_stopShow(int c) {
        TGLog.d(getTag(), "MediaSync2 playback_stopShow");
        // Only channel 0 clears the playback run flags. Other channels send their own stop
        // (sub-command 1) but leave the flags set. Queued messages on both playback handlers are
        // dropped either way.
        if (c == 0) {
            isRunningRecvAudioThread_P = false;
            isRunningRecvVideoThread_P = false;
        }
        sendIOCtrl(794,
                AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(avIndex_P, 1, 0, 0L, c));
        Statistics.INSTANCE.create("client_media_control", "停止本地回放").deviceId(uid).enqueue();
        if (playbackVideoHandler != null) {
            playbackVideoHandler.removeCallbacksAndMessages(null);
        }
        if (playbackAudioHandler != null) {
            playbackAudioHandler.removeCallbacksAndMessages(null);
        }
    }

    public abstract void playBackRecvThread();

    /**
     * Receives bytes that sendAudioData(byte[], int) has already A-law encoded; size is half of
     * the original PCM length.
     */
    public abstract void sendAudioData(byte[] data, int size, int chId);

    /**
     * Called over and over by the command receive loop while a session exists. A negative return
     * stops that loop.
     */
    public abstract int recvIOCtrlFromDeviceHandle();

    /**
     * 关闭连接线程，由子类实现
     */
    public void closeConnectThread() {

    }

    public synchronized void quitThread(boolean closeThread) {
        // Ends the session's work: it clears every run flag, lets the subclass close its connect
        // thread when asked, quits the shared live video, audio and mini HandlerThreads once their
        // queued work is done, empties the command queue and interrupts both command threads.
        // Holds this object's monitor, like doStartThread.
        TGLog.i(getTag(), "[quitThread] fromDisconnect = " + closeThread);
        isRunningRecvIOCtrlThread = false;
        isRunningSendIOCtrlThread = false;
        isRunningRecvAudioThread = false;
        isRunningRecvVideoThread = false;
        isRunningRecvVideoMiniThread = false;

        isRunningRecvAudioThread_P = false;
        isRunningRecvVideoThread_P = false;

        if (closeThread) {
            closeConnectThread();
        }

        if (recvVideoThread != null) {
            // quitSafely lets messages already queued finish. The field is set to null so the next
            // startShow creates a fresh thread and handler.
            recvVideoThread.quitSafely();
            recvVideoThread = null;
        }

        if (recvAudioThread != null) {
            recvAudioThread.quitSafely();
            recvAudioThread = null;
        }

        if (recvVideoMiniThread != null) {
            recvVideoMiniThread.quitSafely();
            recvVideoMiniThread = null;
        }
        TGLog.i(getTag(), "[quitThread] ioCtrlQueue.size() = " + ioCtrlQueue.size());
        // Emptied while the monitor is held, so no command from the ending session stays in the
        // queue.
        ioCtrlQueue.clear();
        if (recvTOCtrlThread != null && recvTOCtrlThread.isAlive()) {
            recvTOCtrlThread.interrupt();
            TGLog.d(getTag(), "recvTOCtrlThread interrupted");
            recvTOCtrlThread = null;
        }

        if (sendTOCtrlThread != null) {
            if (sendTOCtrlThread.isAlive()) {
                sendTOCtrlThread.interrupt();
                TGLog.d(getTag(), "sendIOCtrlFromMsgThread interrupted");
                sendTOCtrlThread = null;
            } else {
                sendTOCtrlThread = null;
            }
        }
    }

    public void reSendPwd() {
        // Allows one password retry per connect attempt: the first call resends and sets the flag,
        // and a second call disconnects.
        if (reSendPwd) {
            disconnectInternal();
        } else {
            sendPwd();
            reSendPwd = true;
        }
    }

    public void receiveIOCtrlData(int type, byte[] data) {
        TGLog.d(getTag(), "receiveUpdateConnectStates type = " + type);
        // Forwards a command reply to the internal listener only; no statistics are recorded here.
        if (internalCameraListener != null)
            internalCameraListener.receiveIOCtrlData(type, data);
    }

    public void receiveUpdateConnectStates(int state) {
        // Tells the internal listener first, then records console and statistics events for the
        // state. On CONNECTED the time reported runs from connectStartTime and covers wake-up,
        // connection and password check; low-power devices get an extra prefix in the text.
        TGLog.d(getTag(), uid + " receiveUpdateConnectStates state = " + state + ", name = " + deviceName);
        if (internalCameraListener != null)
            internalCameraListener.receiveUpdateConnectStates(state);
        if (state == CONNECTION_STATE_CONNECTED) {
            String lowPowerStr = "";
            if (lowPowerDevice) {
                lowPowerStr = "唤醒+";
            }
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,"connect-status-success");
            Statistics.INSTANCE.create("client_device_connect", "连接成功建立").deviceId(uid).ext(lowPowerStr + "连接+密码校验，耗时 " + (System.currentTimeMillis() - connectStartTime) + " 毫秒").enqueue();
        } else if (state == CONNECTION_STATE_CONNECTING) {
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("连接中").enqueue();
        } else if (state == CONNECTION_STATE_DISCONNECTED) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,"connect-status-disconnected");
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("连接断开").enqueue();
        } else if (state == CONNECTION_STATE_CONNECT_FAILED) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,"connect-status-failed");
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("连接失败").enqueue();
        } else if (state == CONNECTION_STATE_WRONG_PASSWORD) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,"connect-status-other", "密码错误");
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("密码错误").enqueue();
        } else if (state == CONNECTION_STATE_SESSION_CLOSED_TIMEOUT) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,"connect-status-other", "会话超时关闭");
            Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("连接超时").enqueue();
        } else {
            // Timeout codes and the downgrade request still reach the listener above but leave no
            // console or statistics entry.
            if (state == SESSION_TIME_OUT || state == CONNECTION_STATE_REQUIRE_DOWNGRADE || state == SESSION_TIME_OUT_FIXED) {
                // ignore
            } else {
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,"connect-status-other", "" + state);
                Statistics.INSTANCE.create("client_device_connect", "连接状态更新").deviceId(uid).ext("其他状态 " + state).enqueue();
            }
        }
    }

    /**
     * 处理指令消息
     */
    public void recvIOCtrlFromDeviceContentHandle(int ioctrlType, byte[] buffer) {
        TGLog.i(getTag(), getTag() + " uuid:%s [recvIOCtrlFromDeviceContentHandle] ioCtrlType = %x isRunningRecvIOCtrlThread:" + isRunningRecvIOCtrlThread,
                uid, ioctrlType);
        // Every reply is counted before the null and run-flag checks, so replies that are then
        // dropped are still recorded.
        InstructionsStatistic.receive(uid, ioctrlType, buffer);
        // Replies that arrive after quitThread or doStartThread has cleared the receive flag are
        // ignored.
        if (buffer == null || !isRunningRecvIOCtrlThread) {
            TGLog.i(getTag(), getTag() + " [recvIOCtrlFromDeviceContentHandle] ioCtrlType = %x  buffer null", ioctrlType);
            return;
        }
        // 对讲指令的结果
        if (ioctrlType == 1) {
            // Type 1 is a generic error reply, and only replies for START_TALK (818) are acted on.
            // err 0 reports success; err 3 falls back to the older speaker-start command (848) and
            // then reports success; err 7 reports not allowed. Any other err calls no callback.
            AVIOCTRLDEFs.Tcis_ErrorResp errorResp = new AVIOCTRLDEFs.Tcis_ErrorResp(buffer);
            TGLog.i(getTag(), "[handleSpeakCmdResultIfNeeded] TCI_CMD_ERROR_RESP cmd = %x", errorResp.cmd);
            TGLog.i(getTag(), "[handleSpeakCmdResultIfNeeded] TCI_CMD_ERROR_RESP error = %d", errorResp.err);
            if (errorResp.cmd == 818) {
                if (errorResp.err == 0) {
                    if (onSpeakCommandCallback != null) {
                        onSpeakCommandCallback.onSuccess();
                    }
                }
                if (errorResp.err == 3) {
                    startSpeakingOld();
                    if (onSpeakCommandCallback != null) {
                        onSpeakCommandCallback.onSuccess();
                    }
                }
                if (errorResp.err == 7) {
                    if (onSpeakCommandCallback != null) {
                        onSpeakCommandCallback.onNotAllowed();
                    }
                }
            }
        }
        // This is a separate if, so type 1 replies handled above also reach the final else and go
        // to the listener. For the password reply, a first little-endian int of 0 means accepted:
        // the state becomes CONNECTED and a pre-connected low-power device enters setup. Any other
        // value sets WRONG_PASSWORD.
        if (ioctrlType == 32771) {
            HashMap<String, String> map = new HashMap<>();
            map.put("uuid", uid);
            BizLogWrapper.uploadEventEnd("p2p_send_pwd", map);
            isRecvPwd = true;
            int result = Packet.byteArrayToInt_Little(buffer, 0);
            TGLog.i(getTag(), uid + " [recvIOCtrlFromDeviceContentHandle] IOTYPE_USEREX_IPCAM_PASSWORD_RESP result = " + result);
            if (result == 0) {
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,"pwd-pass");
                Statistics.INSTANCE.create("client_device_connect", "设备密码响应").deviceId(uid).ext("通过，密码校验耗时：" + (System.currentTimeMillis() - passwordSendTime) + "毫秒").enqueue();
                TGLog.i(getTag(), getTag() + " PASSWORD Check Pass " + uid);
                connectionState = CONNECTION_STATE_CONNECTED;
                receiveUpdateConnectStates(CONNECTION_STATE_CONNECTED);
                setLowPowDevicePreconnect();
            } else {
                // 密码错误
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,"pwd-error");
                Statistics.INSTANCE.create("client_device_connect", "设备密码响应").deviceId(uid).ext("错误，密码校验耗时：" + (System.currentTimeMillis() - passwordSendTime) + "毫秒").enqueue();
                TGLog.i(getTag(), getTag() + " CONNECTION_STATE_WRONG_PASSWORD ");
                String infoStr = String.format("uuid: %s pwd:%s Cs2Camera CONNECTION_STATE_WRONG_PASSWORD ", uid, "***");
                BizLogWrapper.uploadLogN(EVENT_P2P_CONNECT, infoStr);
                connectionState = CONNECTION_STATE_WRONG_PASSWORD;
                receiveUpdateConnectStates(CONNECTION_STATE_WRONG_PASSWORD);
                TGLog.d(getTag(), String.format("打开设备：%s p2p:%s CONNECTION_STATE_WRONG_PASSWORD", deviceName, p2pid));
            }
        } else if (ioctrlType == 795) {
            // 回放控制 处理流程
            playbackControl(ioctrlType, buffer);
        } else if (ioctrlType == 2) {
            TGLog.i("CameraLog", "[onCustomExtendedData cmd ] data length: " + buffer.length);
            if (onCustomExtendedDataCallback != null) {
                onCustomExtendedDataCallback.onCommandExtendedData(ioctrlType, buffer);
            }
        } else {
            if (internalCameraListener != null)
                internalCameraListener.receiveIOCtrlData(ioctrlType, buffer);
        }
    }

    /**
     * Hook for playback-control replies (795). It is empty here, so those replies have no effect
     * unless a subclass overrides it.
     */
    public void playbackControl(int type, byte[] buffer) {

    }

    public void playback_clearBuffer() {

    }

    public void live_clearBuffer() {

    }

    public void registerCameraAVListener(OnICameraAVListener listener) {
        // Holds a single AV listener, so a new registration replaces the previous one.
        this.cameraAVListener = listener;
        TGLog.i(getTag(), getTag() + " registerCameraAVListener");
    }

    public void registerICameraListener(final OnICameraListener listener) {
        final String tag = "[" + deviceName + "|" + uid + "]";
        // A null listener is ignored, and the caller's stack trace is logged. A listener already
        // in the list is not added again, so disconnect counts distinct listeners.
        if (null == listener) {
            TGLog.i(getTag(), tag+"[registerICameraListener] ignore null value " + Log.getStackTraceString(new Throwable()));
        } else {
            if (!onICameraListenerList.contains(listener)) {
                onICameraListenerList.add(listener);
                TGLog.i(getTag(), tag + "[registerICameraListener] add listener = " + listener);
            } else {
                TGLog.i(getTag(), tag + "[registerICameraListener]  listener is exists " + listener);
            }
        }
    }

    /**
     * 注册并进行连接
     */
    public void registerICameraListenerAndConnect(OnICameraListener listener) {
        registerICameraListener(listener);
        // Connect is skipped only when CONNECTED. A CONNECTING camera still calls connect, and
        // doStartThread then leaves it alone.
        if (!isConnected()) {
            connect();
        }
    }

    public void sendAudioData(byte[] pcm, int chId) {
        // Raw PCM goes to the capture assistant first when it is enabled, and any error there is
        // swallowed so sending continues. Then the PCM is A-law encoded and handed to the subclass
        // with size pcm.length / 2. A null buffer stops after the assistant step, and a negative
        // send channel is only logged.
        try {
            MediaCaptureAssistant assistant = MediaCaptureAssistant.INSTANCE;
            if (assistant.getEnabled()) {
                assistant.enqueueSentAudio(pcm);
            }
        } catch (Throwable e) {
            // 采集辅助出错不影响发送
        }
        if (getSendAudioChannel() < 0) {
            TGLog.d(getTag(), "sendAudioThread  %d", getSendAudioChannel());
        }
        if (pcm == null) {
            return;
        }
        int bufSize = pcm.length / 2;
        byte[] g711a = audioPacketG711a(pcm);
        sendAudioData(g711a, bufSize, chId);
    }

    /** 音频数据状态标识 */
    public int audioFlag() {
        return 2;
    }

    /**
     * 发送IOCTRL
     */
    public void sendIOCtrl(int type, byte[] data) {
        TGLog.i(getTag(), "[sendIOCtrl] ioType =  %x", type);
        // Only builds the message, records a statistics entry and enqueues it; commands stay in
        // the queue in the order of the calls.
        IOCtrlMsg ioCtrlMsg = new IOCtrlMsg(type, data);
        String hexType = String.format("0x%04X", type);

        Statistics.INSTANCE.create("client_command", "设备指令发送").deviceId(uid).ext(InstructionsStatistic.INSTANCE.translateId(type)).enqueue();
        synchronized (this) {
            ioCtrlQueue.offer(ioCtrlMsg);
        }
    }

    public abstract int sendIOCtrl(IOCtrlMsg ioCtrlMsg);

    /** 组装指令包 */
    public byte[] sendIOCtrlPaket(IOCtrlMsg ctrlMsg) {
        // MSG_TYPE_BINARY messages are already complete packets and pass through as they are.
        // Others get an 8-byte header from IOCtrlHeaderMsg followed by the payload, so a 4-byte
        // payload becomes a 12-byte packet. The buffer is sized from ioCtrlBufSize, so that size
        // must not be smaller than the payload or put throws BufferOverflowException.
        byte[] data = ctrlMsg.ioCtrlBuf;
        if (ctrlMsg.ioType == IOCtrlMsg.MSG_TYPE_BINARY) {
            return data;
        }

        int contentLen = ctrlMsg.ioCtrlBufSize;
        ByteBuffer byteBuffer = ByteBuffer.allocate(8 + contentLen);
        byteBuffer.put(IOCtrlHeaderMsg.parseContent(ctrlMsg.ioType, contentLen));
        byteBuffer.put(ctrlMsg.ioCtrlBuf);
        return byteBuffer.array();
    }

    public abstract boolean sendVideoFrame(byte[] data);

    /**
     * 矫正方向 左右移动
     */
    @Deprecated
    public void sendPTZCMD(int ch, int len) {
        sendIOCtrl(4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) ch, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) len));
    }

    @Deprecated
    public void sendPTZCMDShort(int ch, int speed) {
        // Turns a direction code into x/y steps using case fall-through, starting from (5, -10): 1
        // gives (0, 10), 2 gives (0, -10), 3 gives (-5, 0), 6 gives (5, 0), 4 gives (-5, 10), 7
        // gives (5, 10), 5 gives (-5, -10), 8 keeps (5, -10), and any other code gives (0, 0). The
        // result is sent with id 0 and the given speed.
        int x = 5;
        int y = -10;
        switch (ch) {
            case 1:
                y = 10;
            case 2:
                x = 0;
                break;
            case 3:
                x = -5;
            case 6:
                y = 0;
                break;
            case 4:
                x = -5;
            case 7:
                y = 10;
                break;
            case 5:
                x = -5;
                break;
            case 8:
                break;
            default:
                x = 0;
                y = 0;
                break;
        }
        TGLog.i(getTag(), "[sendPTZCMDShort] x = " + x + ", y = " + y);
        sendPTZCMDShort(x, y, 0, speed);
    }

    /**
     * 发送设备密码
     */
    public void sendPwd() {
        // Marks the password as unanswered and builds the password request, setting the
        // find-device byte only when LAN search is on and the device is unbound. If
        // sendPasswordWithLiveStreamingEnabled is false the request is queued alone; otherwise it
        // is queued as one binary packet that also starts live video, stream control and audio.
        String p2p = p2pid;
        String uidTmp = uid;
        String revTime = DateUtil.getHmss();
        String logStr = String.format("P2P_LIVE_PWD_START  p2p:%s uuid:%s revTime:%s",
                p2p, uidTmp, revTime);
        BizLogWrapper.uploadLogN("P2p_live", logStr);

        BizLogWrapper.uploadEventStart("p2p_send_pwd");
        // Read from checkPwd before the low-power branch, so if signing throws, the unsigned
        // password bytes are sent.
        byte[] pwd = checkPwd.getBytes();
        isRecvPwd = false;
        boolean findDev = false;

        if (enableLanSearch && !deviceBind) {
            findDev = true;
        }
        /* 低功耗设备使用时间戳签名作为密码 */
        if (lowPowerDevice) {
            // Uses seconds, not milliseconds: checkPwd becomes the timestamp, a space, then the
            // digest that MACCrypto.encodeMD5 computes from the timestamp and uid.
            long currTime = System.currentTimeMillis() / 1000;
            String time = String.valueOf(currTime);
            try {
                checkPwd = String.format("%s %s", time, MACCrypto.encodeMD5(time, uid));
                pwd = checkPwd.getBytes();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
        TGLog.d(getTag(), " password len %d %s  lp:%s", checkPwd.length(), "***", JSON.toJSONString(lowPowerDevice));

        byte[] password = AVIOCTRLDEFs.SMsgAVIoctrlExPassWordReq.parseContent(pwd, findDev ? 1 : 0);
        if (sendPasswordWithLiveStreamingEnabled()) {
            // 一次下发所有命令：密码校验 开启视频 开启声音

            avChannel = 0x02;
            // The combined path forces live video channel 2 and receive-audio channel 1, so
            // getStartShowContent and getStartShowAudioContent below use these values.
            chIndexForRecvAudio = 0x01;


            // Each piece carries its own 8-byte header. The joined bytes are queued as
            // MSG_TYPE_BINARY, which sendIOCtrlPaket passes through unchanged.
            byte[] sendPwd = sendIOCtrlPaket(new IOCtrlMsg(32770, password));
            byte[] startShow = sendIOCtrlPaket(new IOCtrlMsg(511, getStartShowContent()));

            startLiveShowTime = System.currentTimeMillis();
            passwordSendTime = System.currentTimeMillis();

            // 标记已合并发送的通道
            channelMergeCameraIndexMap.put(0, true);
            streamMergeCameraIndexMap.put(0, true);

            ArrayList<Integer> cList = new ArrayList<>();
            cList.add(getAvChannel());
            ByteBuffer byteBufferVideo = null;

            // multiChannels chooses the extra streams. A value containing "-2ch" adds the mini
            // channel with camera index 1 and marks key 6. Otherwise it is read as a count n, with
            // any "-composed" removed, and start plus stream-control packets are added on channel
            // 6 for camera indexes 1 to n-1; "3-composed" adds indexes 1 and 2. A non-numeric
            // value is caught and adds nothing.
            if (!TextUtils.isEmpty(multiChannels)) {
                if (multiChannels.contains("-2ch")) {
                    byte[] startShowAvStream6Channel = sendIOCtrlPaket(new IOCtrlMsg(511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannelMini(), 1)));
                    // Capacity assumes the headered start packet is 16 bytes; put throws if it is
                    // longer.
                    byteBufferVideo = ByteBuffer.allocate(16);
                    byteBufferVideo.put(startShowAvStream6Channel);
                    channelMergeCameraIndexMap.put(6, true);
                    streamMergeCameraIndexMap.put(6, true);
                    cList.add(6);
                } else {
                    String num = multiChannels.replace("-composed", "");
                    try {
                        int nu = Integer.parseInt(num);
                        if (nu > 0) {
                            // Two 16-byte packets per extra index: for nu = 3 that is 64 bytes,
                            // for indexes 1 and 2. nu = 1 gives an empty buffer.
                            byteBufferVideo = ByteBuffer.allocate(32 * (nu - 1));
                            for (int i = 1; i < nu; i++) {
                                byte[] startShowAvStream6Channel = sendIOCtrlPaket(new IOCtrlMsg(511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(6, i)));
                                byte[] startShowAvStreamCtr = sendIOCtrlPaket(new IOCtrlMsg(800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(i, (byte) 1)));
                                byteBufferVideo.put(startShowAvStream6Channel);
                                byteBufferVideo.put(startShowAvStreamCtr);
                                cList.add(i);
                                channelMergeCameraIndexMap.put(i, true);
                                streamMergeCameraIndexMap.put(i, true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            Statistics.INSTANCE.create("client_media_control", "启动实时传输").deviceId(uid)
                    .ext("摄像头序号=" + cameraIndex + ", 密码校验与出图指令，已合并发出 , 通道号 = " + JSON.toJSONString(cList)).enqueue();

            byte[] startShowAudioChannel0 = sendIOCtrlPaket(new IOCtrlMsg(768, getStartShowAudioContent()));
            byte[] startShowAvStream0Channel = sendIOCtrlPaket(new IOCtrlMsg(800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, (byte) 1)));

            // Total size is the sum of the pieces present. They are written below in the order
            // password, video start, channel-0 stream control, extra-channel packets, then audio
            // start, which is not the order they were built in.
            int byteBufSize = 0;
            if (sendPwd != null) {
                byteBufSize += sendPwd.length;
            }
            if (startShow != null) {
                byteBufSize += startShow.length;
            }
            if (startShowAudioChannel0 != null) {
                byteBufSize += startShowAudioChannel0.length;
            }
            if (startShowAvStream0Channel != null) {
                byteBufSize += startShowAvStream0Channel.length;
            }
            ByteBuffer byteBuffer = null;
            if (byteBufferVideo != null) {
                byteBufSize += byteBufferVideo.array().length;
                byteBuffer = ByteBuffer.allocate(byteBufSize);
            } else {
                byteBuffer = ByteBuffer.allocate(byteBufSize);
            }


            if (sendPwd != null) {
                byteBuffer.put(sendPwd);
            }

            if (startShow != null) {
                byteBuffer.put(startShow);
            }
            if (startShowAvStream0Channel != null) {
                byteBuffer.put(startShowAvStream0Channel);
            }

            if (byteBufferVideo != null) {
                byteBuffer.put(byteBufferVideo.array());
            }

            if (startShowAudioChannel0 != null) {
                byteBuffer.put(startShowAudioChannel0);
            }
            if (byteBuffer != null) {
                sendIOCtrl(IOCtrlMsg.MSG_TYPE_BINARY, byteBuffer.array());
            }


            isSendPwdWithLiveShow = true;
            TGThreadPool.getMainHandler().removeCallbacks(sendPwdWithLiveShow);
            TGThreadPool.executeDelay(sendPwdWithLiveShow, 2000);
        } else {
            sendIOCtrl(32770, password);
        }
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,"pwd-sent");
        // Set again after the combined branch, so the check time reported with the password reply
        // is measured from here.
        passwordSendTime = System.currentTimeMillis();
        Statistics.INSTANCE.create("client_device_connect", "发送设备密码").deviceId(uid).ext("***").enqueue();
    }

    public boolean sendPasswordWithLiveStreamingEnabled() {
        // Always false in this class, so sendPwd sends the password alone and the delayed stop
        // task is never scheduled. A subclass returning true switches on the combined packet.
        return false;
    }

    public void sendStreamCtrlReq(int channelId, int flag) {
        // Skips exactly one request for a channel already covered by the combined packet, and
        // removes the mark so the next request for that channel is sent.
        if (!streamMergeCameraIndexMap.containsKey(channelId)) {
            sendIOCtrl(800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(channelId, (byte) flag));
        } else {
            streamMergeCameraIndexMap.remove(channelId);
        }
    }

    /** 设置缩放变焦 */
    @Deprecated
    public void set2LensesCmd(float f) {
        sendIOCtrl(1032,
                AVIOCTRLDEFs.Tcis_SetPtzPosReq.parseContent(-1.0F, -1.0F, f, 0, 1));
    }

    /** 设置警报灯 */
    @Deprecated
    public void setAlarmLightStateCMD(int status) {
        sendIOCtrl(1090,
                AVIOCTRLDEFs.Tcis_AlarmLightState.parseContent(status));
    }

    /** 设置摄像头云台索引，，默认主摄像头 0.双摄像头1 默认值为0 */
    public void setCameraIndex(int index) {
        TGLog.i(getTag(), "[setVideoChannel] " + cameraIndex);
        cameraIndex = index;
    }

    public void setClickTime(long clickTime) {
        mClickTime = clickTime;
    }

    /** 设置摄像头状态 */
    @Deprecated
    public void setCloseCMD(int status) {
        sendIOCtrl(1044,
                AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent(status));
    }

    /**
     * 重置数据接收超时时间
     */
    public void setDataReceiveTimeOut(long dataReceiveTimeOut) {
        this.dataReceiveTimeOut = dataReceiveTimeOut;
    }

    public void setDeviceBind(boolean deviceBind) {
        this.deviceBind = deviceBind;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    /**
     * 门铃确认
     */
    @Deprecated
    public void setDoorBellCallAnswer(int ch) {
        TGLog.i(getTag(), "[setDoorBellCallAnswer] " + ch);
        sendIOCtrl(1104, AVIOCTRLDEFs.Tcis_AnswerToCall.parseContent(ch));
    }

    public void setEnableLanSearch(byte enableLanSearch) {
        mEnableLanSearch = enableLanSearch;
    }

    @Deprecated
    public void setEnterSetupCMD() {
        // Entering setup by hand also cancels the pending automatic leave-setup task.
        sendIOCtrl(824, new byte[1]);
        TGThreadPool.getMainHandler().removeCallbacks(lowPowDeviceLeavfEnterRunnable);
    }

    @Deprecated
    public void setLeaveSetupCMD() {
        sendIOCtrl(822, new byte[1]);
        TGThreadPool.getMainHandler().removeCallbacks(lowPowDeviceLeavfEnterRunnable);
    }

    /** 设置自动红外灯 */
    @Deprecated
    public void setLedStatusCMD(int status) {
        sendIOCtrl(1058,
                AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent(status));
    }

    public void setLowPowDevicePreconnect() {
        // Runs only for low-power devices in pre-connect mode. It enters setup right after the
        // password is accepted and schedules leaving it after 60,000 ms, replacing any earlier
        // schedule. startShow and startLiveShow leave setup sooner through startShowLeaveSetup.
        if (lowPowerDevice && isPreConnect()) {
            TGLog.i(getTag(), getTag() + " lowPower Device preconnect send ENTER_SETUP  ");
            sendIOCtrl(824, new byte[1]);
            TGThreadPool.getMainHandler().removeCallbacks(lowPowDeviceLeavfEnterRunnable);
            TGThreadPool.getMainHandler().postDelayed(lowPowDeviceLeavfEnterRunnable, 60000);
        }
    }

    /** 设置是否是低功耗设备 */
    public void setLowPowerDevice(boolean lowPowerDevice) {
        this.lowPowerDevice = lowPowerDevice;
    }

    /** 开启麦克风 */
    @Deprecated
    public void setMicrophoneCMD(int status) {
        sendIOCtrl(32820,
                AVIOCTRLDEFs.Tcis_SetMicroPhoneReq.parseContent(status));
    }

    public void setOnCustomExtendedDataCallback(OnCustomExtendedDataCallback onCustomExtendedDataCallback) {
        this.onCustomExtendedDataCallback = onCustomExtendedDataCallback;
    }

    public void setOnDeviceUpdateCallState(Consumer<Integer> onDeviceUpdateCallState) {
        this.onDeviceUpdateCallState = onDeviceUpdateCallState;
    }

    public void setOnFrameType3ArriveCallback(OnFrameType3ArriveCallback onFrameType3ArriveCallback) {
        this.onFrameType3ArriveCallback = onFrameType3ArriveCallback;
    }

    public void setOnSpeakCommandCallback(OnSpeakCommandCallback callback) {
        this.onSpeakCommandCallback = callback;
    }

    public void setPlaybackListener(OnICameraPlaybackListener listener) {
        this.playbackListener = listener;
    }

    public void setPreConnect(int preConnect) {
        this.preConnect = preConnect;
    }

    @Deprecated
    public void setPrimaryViewCmd(int ch) {
        sendIOCtrl(1086,
                AVIOCTRLDEFs.Tcis_SetPrimaryView.parseContent(ch));
    }

    public void setRecordListener(OnICameraRecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setRemotePort(int port) {
        this.remotePort = port;
    }

    /** 外部设置流的索引 */
    public void setVideoChannel(int channel) {
        TGLog.i(getTag(), "[setVideoChannel] " + channel);
        // -1 means no channel is set. startShow and stopShow copy any other value into avChannel.
        specifyVideoChannel = channel;
    }

    public void startAudio() {
        isPlayAudio = true;
    }

    public void startLiveShow(int expectVideoTransportChannel, int expectCameraIndex) {
        // Multi-channel live start. It records the channel's camera index and sends the start
        // command unless sendPwd already did for that camera index, using up the mark. It then
        // makes sure the channel has its own video HandlerThread and that the shared audio thread
        // exists, and drops old queued work on both. Audio start is sent once until stopLiveShow
        // resets it.
        TGLog.i("CameraLog", "[startLiveShow] expectVideoTransportChannel = " + expectVideoTransportChannel
                + " , expectCameraIndex = " + expectCameraIndex);
        startShowLeaveSetup();
        channelToCameraIndexMap.put(expectVideoTransportChannel, expectCameraIndex);
        if (!channelMergeCameraIndexMap.containsKey(expectCameraIndex)) {
            sendIOCtrl(511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(expectVideoTransportChannel, expectCameraIndex));
        } else {
            channelMergeCameraIndexMap.remove(expectCameraIndex);
        }
        startLiveShowTime = System.currentTimeMillis();
        Statistics.INSTANCE.create("client_media_control", "启动实时传输").deviceId(uid).ext("摄像头序号=" + cameraIndex + ", 出图指令已发 , 通道号 = " + expectVideoTransportChannel).enqueue();
        // Claiming the stream here cancels the sendPwd timeout that would otherwise call stopShow.
        TGThreadPool.getMainHandler().removeCallbacks(sendPwdWithLiveShow);
        isSendPwdWithLiveShow = false;
        // Created only the first time a channel is shown. The thread name includes the channel,
        // the camera index and the current thread time.
        if (!videoThreadMap.containsKey(expectVideoTransportChannel)) {
            CameraHandlerThread videoThread = new CameraHandlerThread("CS2Video-MultiChannel-" + expectVideoTransportChannel + "-" + expectCameraIndex + "-" + SystemClock.currentThreadTimeMillis());
            videoThread.start();
            CameraHandler recvVideoHandler = new CameraHandler(videoThread.getLooper());
            videoThreadMap.put(expectVideoTransportChannel, videoThread);
            videoHandlerMap.put(expectVideoTransportChannel, recvVideoHandler);
        }
        CameraHandler currRecvVideoHandler = videoHandlerMap.get(expectVideoTransportChannel);
        if (currRecvVideoHandler != null) {
            currRecvVideoHandler.removeCallbacksAndMessages(null);
        }
        channelShowing.put(expectVideoTransportChannel, true);

        isRunningRecvAudioThread = true;
        if (!hasSendAudioCommand) {
            sendIOCtrl(768, getStartShowAudioContent());
            hasSendAudioCommand = true;
        }
        if (recvAudioThread == null) {
            recvAudioThread = new CameraHandlerThread("CS2Audio-thread");
            recvAudioThread.start();
            recvAudioHandler = new CameraHandler(recvAudioThread.getLooper());
        }
        // Not null here: whenever recvAudioThread is missing, both it and the handler are created
        // just above.
        recvAudioHandler.removeCallbacksAndMessages(null);
    }

    public void startShow() {
        // Single-channel live start. It sets the video and audio flags, leaves setup for a
        // pre-connected low-power device and applies specifyVideoChannel. It sends video and audio
        // start unless the combined password packet already did, and creates the shared video and
        // audio threads if they do not exist.
        TGLog.i(getTag(), "startShow");
        TGLog.d(getTag(), "ThreadCS2Video startShow");
        String str = String.format("P2P_LIVE_SHOW_START  p2p:%s uuid:%s recTime:%s",
                p2pid, uid, DateUtil.getHmss());
        BizLogWrapper.uploadLogN("P2p_live", str);

        TGLog.d(getTag(), str);
        isRunningRecvVideoThread = true;
        isRunningRecvAudioThread = true;
        startShowLeaveSetup();
        // A specified channel overrides avChannel, and channel 6 also sets the mini-stream flag.
        if (specifyVideoChannel != -1) {
            this.avChannel = specifyVideoChannel;
            if (specifyVideoChannel == 6) {
                isRunningRecvVideoMiniThread = true;
            }
        }
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid,"start-show", avChannel + ", " + cameraIndex);
        TGLog.i(getTag(), "[startShow] avChannel = " + avChannel + " isSendPwdWithLiveShow:" + isSendPwdWithLiveShow);
        TGLog.i(getTag(), "[startShow] cameraIndex = " + cameraIndex);
        // Skipped once after the combined packet, which already carried both start commands. The
        // flag is cleared just below, so a later startShow sends them.
        if (!isSendPwdWithLiveShow) {
            sendIOCtrl(511, getStartShowContent());
            sendIOCtrl(768, getStartShowAudioContent());
            startLiveShowTime = System.currentTimeMillis();
            Statistics.INSTANCE.create("client_media_control", "启动实时传输").deviceId(uid).ext("摄像头序号=" + cameraIndex + ", 出图指令已发 , 通道号 = " + avChannel).enqueue();
        }
        TGThreadPool.getMainHandler().removeCallbacks(sendPwdWithLiveShow);
        isSendPwdWithLiveShow = false;
        isPlaybackPause = false;
        if (recvVideoThread == null) {
            recvVideoThread = new CameraHandlerThread("CS2Video-thread");
            recvVideoThread.start();
            recvVideoHandler = new CameraHandler(recvVideoThread.getLooper());
        }
        if (recvAudioThread == null) {
            recvAudioThread = new CameraHandlerThread("CS2Audio-thread");
            recvAudioThread.start();
            recvAudioHandler = new CameraHandler(recvAudioThread.getLooper());
        }
        // Drops messages still queued from an earlier show before new data arrives.
        recvVideoHandler.removeCallbacksAndMessages(null);
        recvAudioHandler.removeCallbacksAndMessages(null);
    }

    public void startShowLeaveSetup() {
        // Leaving setup also cancels the 60 s automatic leave task, so that command is not sent a
        // second time.
        if (lowPowerDevice && isPreConnect()) {
            setLeaveSetupCMD();
        }
    }

    public void startShowMini() {
        // The mini stream uses camera index 1 on avChannelMini. Unlike startShow, this creates no
        // thread.
        TGLog.i(getTag(), "ThreadCS2Video startShowMini");
        isRunningRecvVideoMiniThread = true;
        sendIOCtrl(511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannelMini(), 1));
        startLiveShowTime = System.currentTimeMillis();
        Statistics.INSTANCE.create("client_media_control", "启动实时传输").ext("摄像头序号=" + cameraIndex + ", 出图指令已发 , 通道号 = " + getAvChannelMini()).deviceId(uid).enqueue();
    }

    public void startShowOnSharedChannel(int channel2) {
        // Here the argument is the camera index, sent with the current avChannel; the statistics
        // entry labels it that way.
        sendIOCtrl(511, getStartShowContent(channel2));
        startLiveShowTime = System.currentTimeMillis();
        Statistics.INSTANCE.create("client_media_control", "启动实时传输").deviceId(uid).ext("摄像头序号=" + channel2 + ", 出图指令已发 , 通道号 = " + getAvChannel()).enqueue();
    }

    public void startSpeaking() {
        // Sends START_TALK (818) for the send-audio channel. Its reply (type 1, cmd 818) is
        // handled in recvIOCtrlFromDeviceContentHandle, which can fall back to startSpeakingOld.
        TGLog.i(getTag(), "[startSpeaking] ");
        isRunningSendAudioThread = true;
        sendIOCtrl(818,
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getSendAudioChannel(), 0));
    }

    public void startSpeakingOld() {
        // Older speaker-start command (848). Like startSpeaking, it sets the send-audio flag.
        TGLog.i(getTag(), "[startSpeakingOld] ");
        isRunningSendAudioThread = true;
        sendIOCtrl(848,
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getSendAudioChannel(), 0));
    }

    /** 音频开关 */
    public void stopAudio() {
        isPlayAudio = false;
    }

    // 关闭实时视频
    public void stopLiveShow(int expectVideoTransportChannel) {
        TGLog.i(getTag(), "[stopLiveShow] expectAvChannel = " + expectVideoTransportChannel);
        // Sends the stop with the camera index startLiveShow recorded, or 0 if there is none.
        // After startLiveShow(3, 1), stopLiveShow(3) stops channel 3 with index 1. It also stops
        // receive audio, lets the next startLiveShow send audio start again, and quits the
        // channel's thread after its queued work.
        int expectCameraIndex = channelToCameraIndexMap.containsKey(expectVideoTransportChannel) ?
                channelToCameraIndexMap.get(expectVideoTransportChannel) : 0;
        channelShowing.put(expectVideoTransportChannel, false);
        sendIOCtrl(767,
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(expectVideoTransportChannel, expectCameraIndex));
        sendIOCtrl(769,
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAudioChannel(), 0));
        hasSendAudioCommand = false;
        if (videoHandlerMap.containsKey(expectVideoTransportChannel)) {
            videoHandlerMap.get(expectVideoTransportChannel).removeCallbacksAndMessages(null);
        }
        if (videoThreadMap.containsKey(expectVideoTransportChannel)) {
            HandlerThread videoThread = videoThreadMap.get(expectVideoTransportChannel);
            if (videoThread != null) {
                TGLog.i(getTag(), "[stopLiveShow] thread.quitSafely()");
                try {
                    videoThread.quitSafely();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        isRunningRecvAudioThread = false;
        if (recvAudioHandler != null) {
            recvAudioHandler.removeCallbacksAndMessages(null);
        }
    }

    // 关闭实时视频与音频
    public void stopShow() {
        TGLog.i(getTag(), "stopShow");
        // Cleared first, so a pending sendPwd timeout that still runs finds the flag false and
        // does nothing.
        isSendPwdWithLiveShow = false;
        // Applies specifyVideoChannel the same way as startShow, so the stop goes to the channel
        // the start used.
        if (specifyVideoChannel != -1) {
            this.avChannel = specifyVideoChannel;
            if (specifyVideoChannel == 6) {
                isRunningRecvVideoMiniThread = false;
            }
        }
        sendIOCtrl(767,
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannel(), cameraIndex));
        sendIOCtrl(769,
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAudioChannel(), 0));
        Statistics.INSTANCE.create("client_media_control", "停止实时传输").ext("摄像头序号=" + cameraIndex).deviceId(uid).enqueue();
        TGThreadPool.getMainHandler().removeCallbacks(sendPwdWithLiveShow);
        // The flags are cleared after the stop commands are queued. The threads are kept for the
        // next startShow; quitThread ends them.
        isRunningRecvVideoThread = false;
        isRunningRecvAudioThread = false;
        if (recvVideoHandler != null) {
            recvVideoHandler.removeCallbacksAndMessages(null);
        }
        if (recvAudioHandler != null) {
            recvAudioHandler.removeCallbacksAndMessages(null);
        }
    }

    // 关闭副码流
    public void stopShowMini() {
        // Matches startShowMini: same channel and camera index 1.
        sendIOCtrl(767,
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannelMini(), 1));
        isRunningRecvVideoMiniThread = false;

        if (recvVideoMiniHandler != null) {
            recvVideoMiniHandler.removeCallbacksAndMessages(null);
        }
    }

    public void stopShowOnSharedChannel(int channel2) {
        // Reuses the start payload for that camera index, sent with command 767 (STOP).
        sendIOCtrl(767, getStartShowContent(channel2));
        Statistics.INSTANCE.create("client_media_control", "停止实时传输").deviceId(uid).ext("摄像头序号=" + channel2).enqueue();
    }

    public void stopSpeaking() {
        // Sends SPEAKERSTOP (849) with eight zero bytes as the payload.
        sendIOCtrl(849,
                new byte[8]);
    }

    public void unregisterCameraAVListener(OnICameraAVListener listener) {
        // Clears the AV listener whatever object is passed, including one that was never
        // registered.
        this.cameraAVListener = null;
        TGLog.i(getTag(), getTag() + " unregisterCameraAVListener");
    }

    public void unregisterICameraListener(final OnICameraListener listener) {
        // Removing the last listener only logs. Teardown happens only when disconnect() is called
        // afterwards.
        final String tag = "[" + deviceName + "|" + uid + "]";
        if (null == listener) {
            TGLog.i(getTag(), tag + "[un-registerICameraListener] ignore null value " + Log.getStackTraceString(new Throwable()));
        } else {
            if (onICameraListenerList.contains(listener)) {
                TGLog.i(getTag(), tag + "[un-registerICameraListener] remove listener = " + listener);
                onICameraListenerList.remove(listener);
                if (onICameraListenerList.size() == 0) {
                    TGLog.i(getTag(), tag + "[un-registerICameraListener] all clean, no more listener !");
                } else {
                    TGLog.i(getTag(), tag + "[un-registerICameraListener] still has listener:");
                    for (OnICameraListener onICameraListener : onICameraListenerList) {
                        TGLog.i(getTag(), tag + "[un-registerICameraListener]       |___ " + onICameraListener);
                    }
                }
            } else {
                TGLog.i(getTag(), tag + "[un-registerICameraListener] listener not exists " + listener);
            }
        }
    }

    /**
     * Runs on the connect executor after the state is set to CONNECTING and connect timing has
     * started.
     */
    public abstract void startConnect();
    /**
     * Called by doStartThread only when sessionID is zero or more.
     */
    public abstract void sessionClose();
    /**
     * Log tag for nearly every message here. The constructor calls it too, before any subclass
     * fields are initialised.
     */
    public abstract String getTag();
    /** 视频编码类型 */
    public boolean isVideoCodec(int codec) {
        return codec == 78 ||
                codec == 80 ||
                codec == 79 ||
                codec == 10;
    }
    /**
     * Empty in this class. doStartThread's connect task calls it just before startConnect.
     */
    public void sessionForceClose() {

    }
    public void uploadP2pConnected(HashMap<String, String> paramsInfo) {
        // Fills the caller's map in place with status, uid, sessionId, WAN and remote IP and mode,
        // then ends the p2p_connect event opened in doStartThread with that map as JSON.
        paramsInfo.put("status", "success");
        paramsInfo.put("uid", uid);
        paramsInfo.put("sessionId", String.valueOf(sessionID));
        paramsInfo.put("myWanIp", myWanIP);
        paramsInfo.put("remoteIp", remoteIp);
        paramsInfo.put("p2pMode", mode);
        TGLog.i(getTag(), getTag() + " " + JSON.toJSONString(paramsInfo));
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-success-info", JSON.toJSONString(paramsInfo));
        BizLogWrapper.uploadEventEnd(EVENT_P2P_CONNECT, JSON.toJSONString(paramsInfo));
    }

    public void uploadP2pFailed(String eventId, HashMap<String, String> paramsInfo) {
        // Unlike the success path, the caller picks the event id, and only status and uid are
        // added.
        paramsInfo.put("status", "failed");
        paramsInfo.put("uid", uid);
        TGLog.i(getTag(), getTag() + " " + JSON.toJSONString(paramsInfo));
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "connect-status-failed-info", JSON.toJSONString(paramsInfo));
        BizLogWrapper.uploadEventEnd(eventId, JSON.toJSONString(paramsInfo));
    }

    public byte[] getStartShowContent(int channel2) {
        // Payload for avChannel with the given camera index; both the shared-channel start and the
        // shared-channel stop use it.
        return AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(getAvChannel(), channel2);
    }

    public void playback_PlayRecord(long starttime, boolean downgrade, int channel) {
        // Clears the pause and stop flags so a later playback_Stop sends again, then seeks to
        // starttime with sub-command 16 (RECORD_PLAY_START). The option is read as a little-endian
        // int whose low byte is 2 for downgrade, so opt is 2, otherwise 0.
        isPlaybackPause = false;
        isPlaybackStop = false;
        Log.i(getTag(), "playback_PlayRecord time: " + DateUtil.getStrToTime(starttime) + " channel:" + channel);
        Statistics.INSTANCE.create("client_media_control", "开始本地回放").deviceId(uid).ext("跳转到时间点: " + DateUtil.getStrToTime(starttime)).enqueue();
        byte[] byteOpt = new byte[4];
        byteOpt[0] = (byte) 0;
        byteOpt[1] = (byte) 0;
        byteOpt[2] = (byte) 0;
        byteOpt[3] = (byte) 0;
        if (downgrade) {
            byteOpt[0] = 0x02;
        } else {
            byteOpt[0] = 0x00;
        }
        int opt = Packet.byteArrayToInt_Little(byteOpt);
        sendIOCtrl(794,
                AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(avIndex_P, 16, opt, starttime, channel));
    }

    /** 方向 速度 */
    @Deprecated
    public void sendPTZCMD(int ch, int len, byte channel) {
        sendIOCtrl(4097,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) ch, (byte) 0, channel, (byte) 0, (byte) 0, (byte) len));
    }

    public void enableLanSearch(String checkPwd) {
        enableLanSearch = true;
        this.checkPwd = checkPwd;
    }

    @Deprecated
    public void getZoomOr2LensesCMD(int b) {
        // Sends the int as 4 little-endian bytes, so 1 becomes 01 00 00 00. The copy length is the
        // 4-byte request size.
        byte[] cReqBuf = new byte[4];
        byte[] array = Packet.intToByteArray_Little(b);
        System.arraycopy(array, 0, cReqBuf, 0, cReqBuf.length);
        sendIOCtrl(1034, cReqBuf);
    }

    @Deprecated
    public void sendPTZCMDShort(int ch, int len, int id, int speed) {
        sendIOCtrl(4096,
                AVIOCTRLDEFs.SMsgAVIoctrlPtzShortCmd.parseContent(ch, len, id, speed));

    }

    public void playback_speed(int rate) {
        // Variant for channel 0. The two-argument overload still halves the rate, so the "fixed"
        // value logged here is the value before halving.
        TGLog.i("CameraLog", "[playback_speed] rate (fixed) = " + rate);
        playback_speed(rate, 0);
    }

    public void playback_Stop(int channel) {
        // Sends the stop (sub-command 1) for one channel without the isPlaybackStop guard that the
        // no-argument form uses.
        TGLog.d(getTag(), "playback_Stop channel:" + channel);
        sendIOCtrl(794,
                AVIOCTRLDEFs.SMsgAVIoctrlPlayRecord.parseContent(avIndex_P, 1, 0, 0L, channel));
    }

    public void playback_stopShow() {
        // Uses channel 0, so the playback run flags are cleared as well.
        playback_stopShow(0);
    }

    /** 指令类型对应的名称，用于日志 */
    public String getCmdInfo(int ioType) {
        // Unlisted types return "Unknow!". 810 and 811 share one name, and some names include a
        // leading or trailing space, which appears in the log text.
        switch (ioType) {
            case 255:
                return "IOTYPE_INNER_SND_DATA_DELAY";
            case 511:
                return "IOTYPE_USER_IPCAM_START";
            case 512:
                return "IOTYPE_USER_IPCAM_SEND_META_START";
            case 513:
                return "IOTYPE_USER_IPCAM_SEND_META_STOP";
            case 528:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_START";
            case 529:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_START_RESP";
            case 530:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_FINISH";
            case 531:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_FINISH_RESP";
            case 532:
                return "IOTYPE_USER_IPCAM_PUSH_STREAMING_CLOSE";
            case 767:
                return "IOTYPE_USER_IPCAM_STOP";
            case 768:
                return "IOTYPE_USER_IPCAM_AUDIOSTART";
            case 769:
                return "IOTYPE_USER_IPCAM_AUDIOSTOP";
            case 784:
                return "IOTYPE_USER_IPCAM_SETRECORD_REQ";
            case 785:
                return "IOTYPE_USER_IPCAM_SETRECORD_RESP";
            case 786:
                return "IOTYPE_USER_IPCAM_GETRECORD_REQ";
            case 787:
                return "IOTYPE_USER_IPCAM_GETRECORD_RESP";
            case 788:
                return "IOTYPE_USER_IPCAM_SETRCD_DURATION_REQ";
            case 789:
                return "IOTYPE_USER_IPCAM_SETRCD_DURATION_RESP";
            case 790:
                return "IOTYPE_USER_IPCAM_GETRCD_DURATION_REQ";
            case 791:
                return "IOTYPE_USER_IPCAM_GETRCD_DURATION_RESP";
            case 792:
                return "IOTYPE_USER_IPCAM_LISTEVENT_REQ";
            case 793:
                return "IOTYPE_USER_IPCAM_LISTEVENT_RESP";
            case 794:
                return "IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL";
            case 795:
                return "IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP";
            case 800:
                return "IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ";
            case 801:
                return "IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP";
            case 802:
                return "IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ";
            case 803:
                return "IOTYPE_USER_IPCAM_GETSTREAMCTRL_RESP";
            case 804:
                return "IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ";
            case 805:
                return "IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP";
            case 806:
                return "IOTYPE_USER_IPCAM_GETMOTIONDETECT_REQ";
            case 807:
                return "IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP";
            case 808:
                return "TCI_CMD_SET_DEFENCE_REQ";
            case 809:
                return "TCI_CMD_SET_DEFENCE_RESP";
            case 810:
            case 811:
                return "TCI_CMD_GET_DEFENCE_REQ";
            case 815:
                return "TCI_CMD_GET_AI_RESP";
            case 816:
                return "IOTYPE_USER_IPCAM_DEVINFO_REQ";
            case 817:
                return "IOTYPE_USER_IPCAM_DEVINFO_RESP";
            case 818:
                return "TCI_CMD_START_TALK";
            case 819:
                return "IOTYPE_USER_IPCAM_SETPASSWORD_RESP";
            case 822:
                return "TCI_CMD_LEAVE_SETUP";
            case 824:
                return "TCI_CMD_ENTER_SETUP";
            case 826:
                return "TCI_CMD_SET_MDAREA_STATE";
            case 828:
                return "TCI_CMD_GET_MDAREA_STATE";
            case 832:
                return "IOTYPE_USER_IPCAM_LISTWIFIAP_REQ";
            case 833:
                return "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP";
            case 834:
                return "IOTYPE_USER_IPCAM_SETWIFI_REQ";
            case 835:
                return "IOTYPE_USER_IPCAM_SETWIFI_RESP";
            case 836:
                return "IOTYPE_USER_IPCAM_GETWIFI_REQ";
            case 837:
                return "IOTYPE_USER_IPCAM_GETWIFI_RESP";
            case 838:
                return "IOTYPE_USER_IPCAM_SETWIFI_REQ_2";
            case 839:
                return "IOTYPE_USER_IPCAM_GETWIFI_RESP_2";
            case 848:
                return "IOTYPE_USER_IPCAM_SPEAKERSTART";
            case 849:
                return "IOTYPE_USER_IPCAM_SPEAKERSTOP";
            case 864:
                return "IOTYPE_USER_IPCAM_SET_ENVIRONMENT_REQ";
            case 865:
                return "IOTYPE_USER_IPCAM_SET_ENVIRONMENT_RESP";
            case 866:
                return "IOTYPE_USER_IPCAM_GET_ENVIRONMENT_REQ";
            case 867:
                return "IOTYPE_USER_IPCAM_GET_ENVIRONMENT_RESP";
            case 880:
                return "IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ";
            case 881:
                return "IOTYPE_USER_IPCAM_SET_VIDEOMODE_RESP";
            case 882:
                return "IOTYPE_USER_IPCAM_GET_VIDEOMODE_REQ";
            case 883:
                return "IOTYPE_USER_IPCAM_GET_VIDEOMODE_RESP";
            case 896:
                return "IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ";
            case 897:
                return "IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP";
            case 912:
                return "IOTYPE_USER_IPCAM_GET_FLOWINFO_REQ";
            case 913:
                return "IOTYPE_USER_IPCAM_GET_FLOWINFO_RESP";
            case 914:
                return "IOTYPE_USER_IPCAM_CURRENT_FLOWINFO";
            case 928:
                return "IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ";
            case 929:
                return "IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP";
            case 944:
                return "IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ";
            case 945:
                return "IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP";
            case 1024:
                return "IOTYPE_USER_IPCAM_GET_EVENTCONFIG_REQ";
            case 1025:
                return "IOTYPE_USER_IPCAM_GET_EVENTCONFIG_RESP";
            case 1026:
                return "IOTYPE_USER_IPCAM_SET_EVENTCONFIG_REQ";
            case 1027:
                return "IOTYPE_USER_IPCAM_SET_EVENTCONFIG_RESP";
            case 1061:
                return "TCI_CMD_GET_LED_STATUS_RESP";
            case 1062:
                return "TCI_CMD_GET_BATTERY_STATUS_RESP";
            case 1063:
                return "TCI_CMD_GET_BATTERY_STATUS_REQ";
            case 1068:
                return "TCI_CMD_GET_MAX_AWAKE_TIME_REQ";
            case 1069:
                return "TCI_CMD_GET_MAX_AWAKE_TIME_RESP";
            case 4096:
                return "IOTYPE_USER_IPCAM_PTZ_SHORT_COMMAND";
            case 4097:
                return "IOTYPE_USER_IPCAM_PTZ_COMMAND";
            case 4098:
                return "IOTYPE_USER_IPCAM_RECEIVE_FIRST_IFRAME";
            case 8191:
                return "IOTYPE_USER_IPCAM_EVENT_REPORT";
            case 32768:
                return "IOTYPE_USEREX_IPCAM_LISTEVENT_REQ";
            case 32769:
                return "IOTYPE_USEREX_IPCAM_LISTEVENT_RESP";
            case 32770:
                return "IOTYPE_USEREX_IPCAM_CHECK_PASSWORD_REQ";
            case 32771:
                return "IOTYPE_USEREX_IPCAM_CHECK_PASSWORD_RESP";
            case 32784:
                return "IOTYPE_USEREX_IPCAM_DEV_REBOOT_REQ ";
            case 32785:
                return "IOTYPE_USEREX_IPCAM_DEV_REBOOT_RESP";
            case 32786:
                return "IOTYPE_USEREX_IPCAM_GET_DOUBLELIGHT_REQ";
            case 32787:
                return "IOTYPE_USEREX_IPCAM_GET_DOUBLELIGHT_RESP";
            case 32788:
                return "IOTYPE_USEREX_IPCAM_SET_DOUBLELIGHT_REQ";
            case 32789:
                return "IOTYPE_USEREX_IPCAM_SET_DOUBLELIGHT_RESP ";
            case 32790:
                return "IOTYPE_USEREX_IPCAM_GET_DAYNIGHT_REQ ";
            case 32791:
                return "IOTYPE_USEREX_IPCAM_GET_DAYNIGHT_RESP";
            case 32792:
                return " IOTYPE_USEREX_IPCAM_SET_DAYNIGHT_REQ";
            case 32793:
                return " IOTYPE_USEREX_IPCAM_SET_DAYNIGHT_RESP";
            case 32800:
                return " IOTYPE_USEREX_IPCAM_GET_MOTION_TRACKER_REQ";
            case 32801:
                return " IOTYPE_USEREX_IPCAM_GET_MOTION_TRACKER_RESP";
            case 32802:
                return " IOTYPE_USEREX_IPCAM_SET_MOTION_TRACKER_REQ";
            case 32803:
                return " IOTYPE_USEREX_IPCAM_SET_MOTION_TRACKER_RESP";
            case 32804:
                return " IOTYPE_USEREX_IPCAM_GET_FEATURE_REQ";
            case 32805:
                return " IOTYPE_USEREX_IPCAM_GET_FEATURE_RESP";
            default:
                return "Unknow!";
        }
    }

    public interface OnFrameType3ArriveCallback {
        void onArrive(int type);
    }

    /**
     * Non-static inner classes, so each thread or handler instance keeps a reference to its
     * enclosing Camera.
     */
    public class CameraThread extends Thread implements Serializable {
        public CameraThread(Runnable target) {
            super(target);
        }
    }

    /**
     * Handler bound to the looper it is given; startShow and startLiveShow build one on each new
     * HandlerThread's looper.
     */
    public class CameraHandler extends Handler implements Serializable {

        public CameraHandler(Looper looper) {
            super(looper);
        }
    }

    /**
     * HandlerThread whose looper backs a CameraHandler. quitThread and stopLiveShow end it with
     * quitSafely.
     */
    public class CameraHandlerThread extends HandlerThread implements Serializable {

        public CameraHandlerThread(String name) {
            super(name);
        }

        public CameraHandlerThread(String name, int priority) {
            super(name, priority);
        }
    }
}
