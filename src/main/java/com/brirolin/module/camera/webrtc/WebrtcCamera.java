/*
 * Runs a P2P camera session over WebRTC, with signalling carried through RtcIProcess as JSON
 * envelopes. startConnect blocks on the connect: initPeerConnection picks a random offerId and
 * creates a Peer through handleOnMessage("init"), and the method then waits on webrtcBuffer first
 * for the answer status, which receivedMessage posts, and then for the link status, where 2 means
 * connected. Incoming socket messages are kept only when their id matches offerId; they are
 * Base64-decoded and dispatched to Command objects. offerId is the shared key: getPeer, message
 * filtering and teardown all work on the peers entry for it. Commands, audio and frames pass
 * through one WebrtcBuffer that is bound to the current peer, with channel 0 read as commands and
 * other channels read as frames.
 */
package com.brirolin.module.camera.webrtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.camera.base.tookit.ConsoleEvents;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.brirolin.module.camera.webrtc.command.Command;
import com.brirolin.module.camera.webrtc.command.Commands;
import com.tg.app.camera.IOCtrlMsg;
import com.tg.app.camera.P2pCamera;
import com.tg.app.util.BizLogWrapper;
import com.tg.appcommon.android.Packet;
import com.tg.appcommon.android.TGLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

/**
 * <h>ch 0 保留 控制命令通道</h>
 * <h>ch 5 语音队列：下发语音</h>
 */
public class WebrtcCamera extends P2pCamera implements ClientListener, RtcIProcessListener, OnWebrtcBufferCallback {

    public static final String TAG = "WebrtcCamera";

    /**
     * Status that receivedMessage stores in webrtcBuffer when the device's answer arrives;
     * startConnect waits for it before it waits for the link status.
     */
    public static final int RTC_SUCCESSFUL = 17;

    /**
     * Peers keyed by offer ID. getPeer looks up only the entry for the current offerId, and
     * clearOldIceConnect empties the whole map.
     */
    private ConcurrentHashMap<String, Peer> peers = new ConcurrentHashMap<>();
    private final int CONNECTION_STATE_CREATE_OFFER = 0x10;//16
    private final int CONNECTION_STATE_ANSWER = 0x11;//17

    private String name;
    /**
     * Set after the first successful startConnect; once true, a websocket disconnect no longer
     * tears down the ICE session.
     */
    private boolean hasConnected = false;

    /**
     * STUN/TURN servers parsed from the constructor's ices JSON and passed to every PeerConnection
     * built in peerConnection.
     */
    private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
    private PeerListener peerListener;
    /**
     * Main-thread handler whose pending callbacks are cleared when a connect starts and when an
     * offer is handled.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Signalling socket state as reported by receivedEvent; while it is false, startConnect stops
     * early.
     */
    private boolean isSocketConneted = false;
    /**
     * True from startConnect until a connect succeeds or disconnectInternal runs; a socket
     * reconnect inside this window calls connect() again.
     */
    private boolean isConnectAction = false;
    private Commands commandFactory;
    /**
     * Queues for commands, frames and connect status, shared between the WebRTC callbacks and the
     * threads that read them.
     */
    WebrtcBuffer webrtcBuffer = new WebrtcBuffer();
    private PeerConnectionFactory factory;
    /**
     * Posts the delayed session-closed notice after a failed connect; it is cleared at the start
     * of each connect, so an old notice cannot reach a new attempt.
     */
    private final Handler uiHandlerForTimeoutNotify = new Handler(Looper.getMainLooper());
    /**
     * Random ID of the current attempt. It is volatile because socket callbacks, UI posts and the
     * connect thread all read it, and messages carrying any other ID are dropped.
     */
    public volatile String offerId;
    private long startMS;

    /**
     * ICE servers are parsed before any connection is built; the shared PeerConnectionFactory is
     * fetched, and the camera registers for signalling messages of tanUid through the UI thread.
     */
    public WebrtcCamera(String name, String tanUid, String ts_token, String intIps, String ices) {
        super(tanUid, "", ts_token, intIps);
        this.name = name;
        addIceServer(ices);
        commandFactory = new Commands();
        factory = WebRtcManager.getInstance().getPeerConnectionFactory();
        TGLog.i(TAG, "WebrtcCamera constructor enableLanSearch");
        TGThreadPool.executeOnUiThread(() ->
                RtcIProcess.getInstance().addRtcIProcessListener(tanUid, this));
        // Listener handed to every Peer that handleOnMessage creates.
        peerListener = new WebrtcPeerListener(this, tanUid);
    }

    /**
     * Expects a JSON array of objects with is_turn, ip, port, user and pass. Entries with no ip or
     * port are skipped, as are internal IPs and the gateway IP; for example {is_turn:1, ip:A,
     * port:P} becomes turn:A:P with that user and pass.
     */
    private void addIceServer(String ices) {
        try {
            if (TextUtils.isEmpty(ices)) {
                return;
            }
            JSONArray jsonArray = new JSONArray(ices);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                if (json != null) {
                    int is_turn = json.optInt("is_turn");
                    String port = json.optString("port");
                    String ip = json.optString("ip");
                    String user = json.optString("user");
                    String pass = json.optString("pass");
                    if (TextUtils.isEmpty(port) || TextUtils.isEmpty(port) || TextUtils.isEmpty(ip)) {
                        continue;
                    }

                    Context context = GlobalApplicationContext.application().getApplicationContext();
                    if (NetworkUtil.isInternalIp(ip)) {
                        TGLog.i(TAG, "ip is local ip " + ip);
                        continue;
                    } else if (NetworkUtil.isGatewayIp(ip, context)) {
                        TGLog.i(TAG, "ip is gateway ip " + ip);
                        continue;
                    }

                    // is_turn of 1 gives a TURN entry; any other value, including a missing key
                    // read as 0, gives STUN.
                    String type = "stun";
                    if (is_turn == 1) {
                        type = "turn";
                    }

                    String server = String.format("%s:%s:%s", type, ip, port);
                    TGLog.d(TAG, server + " use:" + user);

                    iceServers.add(new PeerConnection.IceServer(server, user, pass));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes every peer through removePeer with clean=false, so neither the map entry nor
     * webrtcBuffer is touched there; the entry is then removed through the iterator.
     */
    private void clearOldIceConnect() {
        Iterator<Map.Entry<String, Peer>> it = peers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Peer> entry = it.next();
            String peerId = entry.getKey();
            TGLog.i(TAG, "peerId " + peerId);
            removePeer(peerId, false);
            it.remove();
        }
    }

    /**
     * Called once the link is up. Starts the IO control reader thread if it is not running, sends
     * the password, and records both ends' candidate types and addresses, with mode in the form
     * "local - remote".
     */
    final void connectedWithSendPwd() {
        TGLog.i(getTag(), uid + " CONNECTION_STATE_CONNECTED>>");
        if (!isRunningRecvIOCtrlThread) {
            createIOCtrlThread();
        }
        sendPwd();
        Peer peer = getPeer();
        if (peer != null) {
            mode = peer.getLocal().getCandidateType() + " - " + peer.getRemote().getCandidateType();
            myWanIP = peer.getLocal().getConnectionAddress();
            remoteIp = peer.getRemote().getConnectionAddress();
        }
    }

    /**
     * Exceptions from close are only logged, so teardown carries on.
     */
    private void peerConnectionClose(PeerConnection peerConnection) {
        try {
            TGLog.i(TAG, peerConnection.toString() + " peerConnection close " + Thread.currentThread().getName());
            peerConnection.close();
        } catch (Exception e) {
            TGLog.i(getTag(), uid + " peerConnection close Exception");
        }
    }

    /**
     * The data channel is closed at once. The PeerConnection is closed inline only on the
     * thread_p2p_connect thread and otherwise on executorService. With clean=true the map entry is
     * removed and webrtcBuffer is cleared, the buffer even when no peer was found.
     */
    private void removePeer(String peerId, boolean clean) {
        Peer peer = peers.get(peerId);
        if (null != peer) {
            String threadName = Thread.currentThread().getName();
            TGLog.i(getTag(), uid + " %s peerConnection close %s", peerId, threadName);
            PeerConnection peerConnection = peer.getPeerConnection();
            peer.closeChannel();
            if (null != peerConnection) {
                if (TextUtils.equals("thread_p2p_connect", threadName)) {
                    peerConnectionClose(peerConnection);
                } else {
                    executorService.execute(() -> peerConnectionClose(peerConnection));
                }
            }
            if (clean) {
                peers.remove(peerId);
            }
        }
        if (clean) webrtcBuffer.clear();
    }

    private void removePeer(String peerId) {
        removePeer(peerId, true);
    }


    /**
     * Marks state 3, notifies listeners, runs the base disconnect, then drops the peer and clears
     * the buffer.
     */
    private void disconnectWithRemovePeer(String peerId) {
        // 3: disconnected
        connectionState = 3;
        receiveUpdateConnectStates(3);
        disconnectInternal();
        removePeer(peerId);
    }

    @Override
    public void OnRevAVFrame(int avIndex, byte[] avFrameData) {
        // Frames from the device are queued by channel index for readP2PData.
        webrtcBuffer.revAVFrame(avIndex, avFrameData);
    }

    /**
     * Wraps msg in {from:name, to:uid, type:webrtc, message}. An offer has its sdp moved into a
     * Base64 offer field and gets type call, offerId and use_dtls 0. A candidate gets its action
     * type and offerId. Other actions and a null msg send nothing.
     */
    final void sendMessage(String action, JSONObject msg) {
        if (null == msg) {
            return;
        }
        try {
            JSONObject messageObj = new JSONObject();
            messageObj.put("from", name);
            messageObj.put("to", uid);
            if (TextUtils.equals(action, "offer")) {
                msg.put("type", "call");
                String encodeContent = msg.optString("sdp");
                // NO_WRAP keeps the Base64 on one line, and receivedMessage decodes answers with
                // the same flag.
                String content = Base64.encodeToString(encodeContent.getBytes(), Base64.NO_WRAP);
                msg.remove("sdp");
                msg.put("offer", content);
                msg.put("id", offerId);
                msg.put("use_dtls", 0);
                Log.i(TAG, msg.toString());
                messageObj.put("type", "webrtc");
                messageObj.put("message", msg);
                rtcSend(messageObj.toString());
                uploadLog("offer", name, uid);
            } else if (TextUtils.equals(action, "candidate")) {
                String content = msg.toString();
                // IPv6 candidates are not sent, matching IPv6 being turned off in peerConnection.
                if (StringUtils.isIPV6Format(content)) {
                    return;
                }
                // On devices whose type contains sim, only relay candidates are sent.
                if (!StringUtils.isRelay(content) && isSimDevice()) {
                    return;
                }
                messageObj.put("type", "webrtc");
                msg.put("type", action);
                msg.put("id", offerId);
                messageObj.put("message", msg);
                rtcSend(messageObj.toString());
                uploadLog("app_" + action, name, uid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isPeerConnectionConnected() {
        Peer peer = getPeer();
        if (null != peer) {
            return peer.isConnected();
        }
        return false;
    }

    /**
     * Case-insensitive match on the device type; an empty type counts as not sim.
     */
    private boolean isSimDevice() {
        if (TextUtils.isEmpty(getDevice_type())) {
            return false;
        }
        return getDevice_type().toLowerCase().contains("sim");
    }

    /**
     * Builds a PeerConnection over the parsed ICE servers with IPv6 networks off and IPv6 on Wi-Fi
     * disabled; returns null if the factory fails.
     */
    public PeerConnection peerConnection(PeerConnection.Observer observer) {
        PeerConnection.RTCConfiguration rtcConfig =
                new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.maxIPv6Networks = 0;
        rtcConfig.disableIPv6OnWifi = true;

        PeerConnection connection = factory.createPeerConnection(rtcConfig, observer);
        if (null == connection) {
            TGLog.i(TAG, "createPeerConnection failed");
        }
        return connection;
    }


    /**
     * Does nothing without an offerId. On first use it creates and stores a Peer for offerId,
     * which is how the init call from initPeerConnection sets up the peer, and then runs the
     * Command registered for the action with the peer and message. Errors are logged and
     * swallowed.
     */
    private void handleOnMessage(String action, JSONObject jsonObject) {
        if (TextUtils.isEmpty(offerId)) {
            return;
        }
        try {
            Peer peer = peers.get(offerId);
            if (null == peer) {
                TGLog.i(TAG, "handleOnMessage peer is null startLiveShow " + videoHandlerMap);
                peer = new Peer(offerId, peerListener, this);
                PeerConnection peerConnection = peerConnection(peer);
                peer.setPeerConnection(peerConnection);
                peers.put(offerId, peer);
            }
            Command command = commandFactory.get(action);
            if (null != command) {
                command.execute(peer, jsonObject, this);
            }

            // Once an offer is handled, pending callbacks on handler are dropped.
            if (TextUtils.equals("offer", action)) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            TGLog.e(TAG, "handleOnMessage Exception type:" + action + " payload:" + e.getMessage());
        }
    }

    /**
     * Waits up to 2 s for a command block laid out as a 4-byte little-endian type, a 4-byte
     * little-endian length, then the payload; for example, a 20-byte block with length 12 yields a
     * 12-byte message. Blocks with length <= 0, or whose size is not length + 8, are dropped, and
     * the method returns 0 in every case.
     */
    @Override
    public int recvIOCtrlFromDeviceHandle() {
        TGLog.i(getTag(), getTag() + " uuid:%s [recvIOCtrlFromDeviceHandle] ", uid);
        int ret = 0;
        byte[] data = webrtcBuffer.readCmd(2000);
        if (isRunningRecvIOCtrlThread && null != data && data.length >= 8) {
            int type = Packet.byteArrayToInt_Little(data, 0);
            int dataLength = Packet.byteArrayToInt_Little(data, 4);
            if (dataLength <= 0) return 0;
            if (data.length == dataLength + 8) { // 8-byte header: type + length
                byte[] message = new byte[dataLength];
                System.arraycopy(data, 8, message, 0, dataLength);
                recvIOCtrlFromDeviceContentHandle(type, message);
            }
        }
        return ret;
    }

    /**
     * Encodes the message with the base class and sends it on the current peer; returns 0 when
     * there is no peer, otherwise whatever WebrtcBuffer returns.
     */
    @Override
    public int sendIOCtrl(IOCtrlMsg msg) {
        Peer peer = getPeer();
        Log.i(TAG, "sendIOCtrl");
        if (null != peer) {
            byte[] contentBuf = sendIOCtrlPaket(msg);
            return webrtcBuffer.sendCmd(peer, contentBuf);
        }
        return 0;
    }

    /**
     * Peer for the current attempt, or null when offerId is empty or has no entry in the map.
     */
    private Peer getPeer() {
        if (TextUtils.isEmpty(offerId)) {
            return null;
        }
        return peers.get(offerId);
    }

    /**
     * Routes the bytes through webrtcBuffer.sendAudio on the current peer and reports false when
     * there is no peer.
     */
    @Override
    public boolean sendVideoFrame(byte[] data) {
        if ((new int[1])[0] < 262144) {
            Peer peer = getPeer();
            if (null != peer) {
                webrtcBuffer.sendAudio(peer, data);
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the slice as a G711a frame with the base class before queuing it on the current peer;
     * the frame is dropped when there is no peer.
     */
    @Override
    public void sendAudioData(byte[] data, int offset, int size) {
        if ((new int[1])[0] < 262144) {
            byte[] out = audioPacketG711aFrame(data, offset, size);
            Peer peer = getPeer();
            if (null != peer) {
                webrtcBuffer.sendAudio(peer, out);
            }
        }
    }

    @Override
    public void startSpeaking() {
        // Set before super.startSpeaking so that the base class sends on this channel.
        chIndexForSendAudio = 5;
        super.startSpeaking();
        TGLog.i(TAG, "Speaking start");
    }

    /**
     * Also ends the connect window, so a later socket reconnect does not call connect() again.
     */
    @Override
    public void disconnectInternal() {
        connectionState = 3;
        super.disconnectInternal();
        isConnectAction = false;
    }

    /**
     * Blocking connect: clears old notices, the buffer and pending callbacks, and starts a new
     * offer. It then waits up to 8 s for the answer status and, only if that is RTC_SUCCESSFUL, up
     * to 6 s more for the link status. Status 2 means success; any other value reports state 8,
     * then -100, and then 13 three seconds later.
     */
    @Override
    public void startConnect() {
        uiHandlerForTimeoutNotify.removeCallbacksAndMessages(null);

        webrtcBuffer.clear();
        handler.removeCallbacksAndMessages(null);
        TGLog.i(TAG, "startConnect isLPReconnect " + isLPReconnect);
        TGLog.i(TAG, "startConnect isSocketConneted " + isSocketConneted);
        TGLog.i(TAG, "startConnect connectionState " + connectionState);
        startMS = System.currentTimeMillis();
        isConnectAction = true;
        initPeerConnection();
        // With the socket down, initPeerConnection only asked for the socket status; because
        // isConnectAction stays true, receivedEvent calls connect() again once the socket comes
        // up.
        if (isSocketDisconnetedDelay()) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "webrtc_connect_step", "连接终止，因为长连接未就位");
            return;
        }

        TGLog.i(getTag(), uid + " startConnect>> " + connectionState);
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "webrtc_connect_step", "等待设备的\"answer\"消息...");

        int status = webrtcBuffer.getRtcStatus(8 * 1000L);
        TGLog.i(TAG, "[startConnect] got first status = " + status);
        if (status == RTC_SUCCESSFUL) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, uid, "webrtc_connect_step", "已经收到设备的\"answer\"消息，等待底层建立连接");
            TGLog.i(TAG, "[startConnect] waiting for next status ...");
            // The second wait overwrites status, so a result other than 2 here also ends in
            // failure.
            status = webrtcBuffer.getRtcStatus(6 * 1000L);
            TGLog.i(TAG, "[startConnect] got second status = " + status);
            TGLog.i(getTag(), uid + " startConnect>> waiting  create offer " + connectionState);
        } else {
            ConsoleEvents.enqueue(ConsoleEvents.Level.NOTICE, uid, "webrtc_connect_step", "未收到设备的\"answer\"消息，设备可能不在线、或者发生其他异常！");
        }

        Peer peer = getPeer();
        HashMap<String, String> connectLog = new HashMap<>();
        connectLog.put("offer_id", offerId);
        connectLog.put("user_id", name);
        connectLog.put("p2pType", "webrtc");
        // Candidate details exist only when a peer was created; here mode holds only the local
        // candidate type.
        if (null != peer) {
            mode = peer.getLocal().getCandidateType();
            myWanIP = peer.getLocal().getConnectionAddress();
            remoteIp = peer.getRemote().getConnectionAddress();
        }
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "framework-connect-session-id", WebrtcStatusMapping.readable(offerId, status));
        Statistics.INSTANCE.create("client_device_connect", "设备连接细节")
                .deviceId(uid)
                .ext("WEBRTC1 连接返回的结果：" + WebrtcStatusMapping.readable(offerId, status))
                .enqueue();

        // 2: connected
        if (status == 2) {
            ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "core-connect-success", mode + ", Webrtc");
            // A positive sessionID marks a live session; onWebrtcIceClosed removes the peer only
            // while it is positive.
            sessionID = 1;
            uploadP2pConnected(connectLog);
            connectedWithSendPwd();
            isConnectAction = false;
            hasConnected = true;
        } else {
            sessionID = -1;
            if (null != peer) {
                connectLog.put("connect_detail", peer.getPeerConnectionDetail());
            }
            uploadP2pFailed("p2p_connect", connectLog);

            TGLog.i(getTag(), uid + " CONNECTION_STATE_CONNECT_FAILED>>");
            connectionState = 8;
            receiveUpdateConnectStates(connectionState);


            // 错误状态首先通知，然后通知退出
            receiveUpdateConnectStates(-100);
            // The next startConnect clears this post, so a retry within 3 s suppresses the state
            // 13 notice.
            uiHandlerForTimeoutNotify.postDelayed(() -> {
                TGLog.i(TAG, "[startConnect] notify delayed CONNECTION_STATE_SESSION_CLOSED_TIMEOUT");
                receiveUpdateConnectStates(13);
            }, 3000);
        }
    }

    /**
     * True while the signalling socket is not known to be connected.
     */
    private boolean isSocketDisconnetedDelay() {
        return !isSocketConneted;
    }

    /**
     * On connect, a pending connect whose peer is not linked is restarted; otherwise the current
     * state is reported again. On disconnect before any success, the current offer's ICE session
     * is closed. Any other event only marks the socket down.
     */
    @Override
    public void receivedEvent(String type) {
        TGLog.i(getTag(), uid + " Websocket receivedEvent " + type);
        switch (type) {
            case "connect": {
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "webrtc_connect_step", "长连接状态回调：已连接");
                isSocketConneted = true;
                TGLog.i(TAG, "[Websocket] receivedEvent hasConnected " + hasConnected);
                TGLog.i(TAG, "[Websocket] receivedEvent isPeerConnectionConnected " + isPeerConnectionConnected());
                TGLog.i(TAG, "[Websocket] receivedEvent connectionState  " + connectionState);
                TGLog.i(TAG, "[Websocket] receivedEvent isConnectAction  " + isConnectAction);
                if (isConnectAction && !isPeerConnectionConnected()) {
                    connectionState = 3;
                    connect();
                } else {
                    receiveUpdateConnectStates(connectionState);
                }
            }
            break;
            case "disconnect": {
                ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "webrtc_connect_step", "长连接状态回调：断开了！");

                isSocketConneted = false;
                TGLog.i(TAG, "receivedEvent hasConnected " + hasConnected);
                if (!hasConnected) {
                    TGLog.i(TAG, "receivedEvent disconnect ");
                    onWebrtcIceClosed(offerId);
                }
            }
            break;
            default: {
                isSocketConneted = false;
            }
            break;
        }
    }

    /**
     * Ignores events for other offers. Stops the threads, removes the current peer if a session
     * was live, resets sessionID, closes any remaining peers and clears the buffer.
     */
    final void onWebrtcIceClosed(String peerId) {

        if (!TextUtils.equals(offerId, peerId)) {
            return;
        }

        quitThread(true);
        if (sessionID > 0) {
            removePeer(offerId);
        }
        sessionID = -1;

        clearOldIceConnect();

        webrtcBuffer.clear();
    }

    @Override
    public void onCall(String value) {

    }

    @Override
    public void onRevCmdData(byte[] cmdData) {
        // Command bytes from the data channel are queued for readCmd.
        webrtcBuffer.revCmdData(cmdData);
    }

    @Override
    public void onThrowable(Throwable e) {
    }

    /**
     * The message field is itself a JSON string, and it throws if that string is not valid JSON.
     * Messages without a type or for another offer are dropped. An answer's Base64 sdp is decoded
     * in place and RTC_SUCCESSFUL is posted to wake startConnect. A candidate's sdp holds a whole
     * Base64 JSON object, which replaces the message before it is dispatched.
     */
    @Override
    public void receivedMessage(JSONObject jsonObject) throws JSONException {
        Log.i(TAG, jsonObject.toString());
        TGLog.d(TAG, "[Websocket][receivedMessage] data: " + jsonObject.toString());
        String targetID = jsonObject.optString("to");
        String fromeID = jsonObject.optString("from");
        String jsonStr = jsonObject.optString("message");
        JSONObject message = new JSONObject(jsonStr);
        String type = message.optString("type");
        String peerId = message.optString("id");
        if (TextUtils.isEmpty(type) || !TextUtils.equals(peerId, offerId)) {
            return;
        }
        if (TextUtils.equals(type, "answer")) {
            String encodeContent = message.optString("sdp");
            // new String(byte[]) decodes with the platform default charset.
            String content = new String(Base64.decode(encodeContent, Base64.NO_WRAP));
            message.put("sdp", content);
            webrtcBuffer.updateStatus(RTC_SUCCESSFUL);
            uploadLog(type, fromeID, targetID);
        }
        if (TextUtils.equals(type, "candidate")) {
            String encodeContent = message.optString("sdp");
            String content = new String(Base64.decode(encodeContent, Base64.NO_WRAP));
            message = new JSONObject(content);
            uploadLog("device_" + type, fromeID, targetID);
        }

        TGLog.i(TAG, "playload》》： " + message.toString());
        handleOnMessage(type, message);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Sends on the UI thread through RtcIProcess, passing enableLanSearch.
     */
    private void rtcSend(final String msg) {
        TGThreadPool.executeOnUiThread(() -> RtcIProcess.getInstance().sendMessage(msg, enableLanSearch));
    }

    /**
     * If a peer is already linked, its threads are stopped first, and state is then set to 1. With
     * the socket down, it only asks for the socket status and leaves offerId unchanged. Otherwise
     * it picks a fresh 12-character offerId and sends init through handleOnMessage, which creates
     * the peer for that ID.
     */
    public void initPeerConnection() {
        TGLog.i(getTag(), uid + " initPeerConnection " + Thread.currentThread().getName());
        if (isPeerConnectionConnected()) {
            connectionState = 3;
            quitThread(true);
        }
        // 1: connecting
        connectionState = 1;
        if (isSocketDisconnetedDelay()) {
            rtcSend("get_socket_status");
            return;
        }
        offerId = StringUtils.getRandomStr(12);
        ConsoleEvents.enqueue(ConsoleEvents.Level.INFO, uid, "webrtc_connect_step", "初始化, offerId=" + offerId);
        handleOnMessage("init", null);
    }

    /**
     * Closes all peers and clears offerId, so later socket messages and getPeer calls match
     * nothing.
     */
    private void sessionRtcClose() {
        sessionID = -1;
        TGLog.trace("sessionRtcClose");
        clearOldIceConnect();
        offerId = null;
        TGLog.i(TAG, "removeRtcIProcessListener " + uid);
    }

    @Override
    public void sessionForceClose() {
        sessionRtcClose();
    }

    @Override
    public void sessionClose() {
        sessionRtcClose();
    }

    /**
     * Channel 0 reads commands with a 2 s wait, and other channels read frames with a 1 s wait.
     * Any data resets the session timeout; no data lets the base class check whether the session
     * has timed out.
     */
    @Override
    public byte[] readP2PData(byte channelIndex, int msTimeout) {
        byte[] data;
        if (channelIndex == 0) {
            data = webrtcBuffer.readCmd(2000);
        } else {
            data = webrtcBuffer.readFrameData(channelIndex, 1000);
        }
        if (null != data) {
            sessionTimeOutFixed();
        } else {
            checkP2pSessionTimeOut();
        }
        return data;
    }

    /**
     * Produces, for example, type:offer,to:<uid>,time:<now> from:<name>,id:<offerId>, uploaded
     * under p2p_connect.
     */
    private void uploadLog(String type, String from, String to) {
        String time = DateUtil.getCurrentTime();
        String msg = String.format("type:%s,to:%s,time:%s from:%s,id:%s", type, to, time, from, offerId);
        BizLogWrapper.uploadLogN("p2p_connect", msg);
    }

    @Override
    public void onRemovePeer(String peerId) {
        disconnectWithRemovePeer(offerId);
    }

    /**
     * Asks the peer's connection to create an offer with the shared media constraints, passing the
     * peer as the observer.
     */
    @Override
    public void onInitializingCall(Peer peer) {
        if (null != peer) {
            peer.getPeerConnection().createOffer(peer, Environment.mediaConstraints);
        }
    }
}
