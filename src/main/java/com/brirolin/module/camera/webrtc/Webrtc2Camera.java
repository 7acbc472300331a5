/*
 * Runs a camera session over a WebRTC peer connection instead of the plain P2P link. startConnect
 * makes a fresh random peer id and dispatches "init", which creates the Peer. It then blocks on
 * the shared WebrtcBuffer status queue, first for the device answer and then for the connection
 * result. Socket signaling enters through receivedMessage, which drops messages for any other peer
 * id, Base64-decodes the SDP and routes it through dispatchMessage to a Command. Bytes from the
 * peer are queued in the buffer and read back through readP2PData and recvIOCtrlFromDeviceHandle;
 * control packets and audio go out through the current Peer.
 */
package com.brirolin.module.camera.webrtc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.brirolin.base.toolkit.DateUtil;
import com.brirolin.base.toolkit.StringUtils;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;

public class Webrtc2Camera extends P2pCamera implements ClientListener, RtcIProcessListener, OnWebrtcBufferCallback {
    public static final String TAG = "Webrtc2Camera";
    private String appId;

    /**
     * Random 12-character id set by initPeerConnection; it is the key of the current Peer in peers
     * and the id that incoming signaling messages must carry. It is cleared when the session is
     * closed.
     */
    public volatile String webrtcID;
    /**
     * Result of startCallV2 in onInitializingCall; used only for reporting the connect outcome.
     */
    public volatile String offerId;

    private PeerConnectionFactory factory;
    private ConcurrentHashMap<String, Peer> peers = new ConcurrentHashMap<>();

    /**
     * Queued by receivedMessage when the device answer arrives; startConnect treats it as the
     * first stage and waits again for the final status.
     */
    public static final int RTC_SUCCESSFUL = 17;
    private final int CONNECTION_STATE_CREATE_OFFER = 0x10;

    private Commands commandFactory;
    private PeerListener peerListener;
    private final int CONNECTION_STATE_ANSWER = 0x11;
    private long startMS;
    private String webrtcv2Token;

    /**
     * Set after a connect ends with status 2; until then a socket "disconnect" event tears nothing
     * down.
     */
    private boolean hasConnected = false;

    private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();

    /**
     * Its pending callbacks are dropped at every startConnect and whenever an "offer" message is
     * dispatched.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean isSocketConneted = false;
    /**
     * True from startConnect until a successful connect or disconnectInternal; while set, a socket
     * "connect" event restarts the connection if the peer is not connected.
     */
    private boolean isConnectAction = false;

    public Webrtc2Camera(String appId, String uid, String pwd, String p, String webrtcv2Token) {
        super(uid, "", pwd, p);
        this.appId = appId;
        this.webrtcv2Token = webrtcv2Token;
        commandFactory = new Commands();
        factory = WebRtcManager.getInstance().getPeerConnectionFactory();
        peerListener = new CameraPeerListener(this, uid);
    }

    /**
     * Shared by the receive callbacks, the blocking readers and startConnect's status waits;
     * startConnect and closePeer(removePeer=true) clear it.
     */
    WebrtcBuffer webrtcBuffer = new WebrtcBuffer();

    @Override
    public void OnRevAVFrame(int i, byte[] bytes) {
        webrtcBuffer.revAVFrame(i, bytes);
    }

    @Override
    public void onRevCmdData(byte[] bytes) {
        webrtcBuffer.revCmdData(bytes);
    }

    /**
     * Waits up to 2 s for one command packet. The packet is a 4-byte little-endian code, then a
     * 4-byte little-endian length, then the payload. For example, 20 bytes with length 12 passes
     * 12 payload bytes on, while 21 bytes with length 12 is dropped. All paths return 0.
     */
    @Override
    public int recvIOCtrlFromDeviceHandle() {
        TGLog.i(getTag(), getTag() + " uuid:%s [recvIOCtrlFromDeviceHandle] ", uid);
        int ret;
        byte[] readBytes = webrtcBuffer.readCmd(2000);
        // Checked after the blocking read, so a packet that arrives once the thread has been
        // stopped is discarded.
        if (!isRunningRecvIOCtrlThread) {
            return ret = 0;
        }
        if (readBytes == null || readBytes.length < 8) {
            ret = 0;
        } else {
            int headerCode = Packet.byteArrayToInt_Little(readBytes, 0);
            int decodeLen = Packet.byteArrayToInt_Little(readBytes, 4);
            if (decodeLen > 0) {
                if (readBytes.length == decodeLen + 8) {
                    byte[] readBuf = new byte[decodeLen];
                    System.arraycopy(readBytes, 8, readBuf, 0, readBuf.length);
                    recvIOCtrlFromDeviceContentHandle(headerCode, readBuf);
                }
                ret = 0;
            } else {
                ret = 0;
            }
        }
        readBytes = null;
        return ret;
    }

    /**
     * Returns 0 without sending when there is no current peer. Otherwise it returns the chunked
     * send result: 0, -1 for a null packet, or the first nonzero code from the peer.
     */
    @Override
    public int sendIOCtrl(IOCtrlMsg ioCtrlMsg) {

        Peer peer = getCurrentPeer();
        Log.i(TAG, "sendIOCtrl");
        if (peer != null) {
            byte[] ioCtrlPacket = sendIOCtrlPaket(ioCtrlMsg);
            return webrtcBuffer.sendCmd(peer, ioCtrlPacket);
        }
        return 0;
    }

    /**
     * Frame bytes go out on the same path as audio. The method returns true whenever a current
     * peer exists, whatever the peer's send returns.
     */
    @Override
    public boolean sendVideoFrame(byte[] bytes) {
        int[] counts = new int[1];
        if(counts[0] < 256 * 1024) {
            Peer peer = getCurrentPeer();
            if (peer != null) {
                webrtcBuffer.sendAudio(peer, bytes);
                return true;
            }
        }
        return false;
    }

    /**
     * The channel index is set before super.startSpeaking runs, so the value is already in place
     * during that call.
     */
    @Override
    public void startSpeaking() {
        chIndexForSendAudio = 5;
        super.startSpeaking();
        TGLog.i(TAG, "Speaking start");
    }

    /**
     * Wraps the PCM slice with audioPacketG711aFrame before sending; the packet is dropped
     * silently when there is no current peer.
     */
    @Override
    public void sendAudioData(byte[] bytes, int byte_offset, int length) {
        int[] counts = new int[1];

        if(counts[0] < 256 * 1024) {
            byte[] audioPacketG711aFrame = audioPacketG711aFrame(bytes, byte_offset, length);
            Peer peer = getCurrentPeer();
            if (peer != null) {
                webrtcBuffer.sendAudio(peer, audioPacketG711aFrame);
            }
        }
    }

    /**
     * Channel 0 reads the command queue with a 2 s wait; any other channel reads its own frame
     * queue with a 1 s wait. Data refreshes the session timeout, and a null result runs the
     * timeout check instead.
     */
    @Override
    public byte[] readP2PData(byte channel, int timeout) {
        byte[] readBytes;
        if (channel == 0) {
            readBytes = webrtcBuffer.readCmd(2000);
        } else {
            readBytes = webrtcBuffer.readFrameData(channel, 1000);
        }
        if (readBytes != null) {
            sessionTimeOutFixed();
        } else {
            checkP2pSessionTimeOut();
        }
        return readBytes;
    }

    @Override
    public void startConnect() {
        // Cancels a delayed "closed timeout" notice left by an earlier failed attempt and clears
        // stale queued data. Without this, an old status could be taken as this attempt's result.
        uiHandlerForTimeoutNotify.removeCallbacksAndMessages(null);
        webrtcBuffer.clear();

        handler.removeCallbacksAndMessages(null);

        TGLog.i(TAG, "startConnect isLPReconnect " + isLPReconnect);
        TGLog.i(TAG, "startConnect isSocketConneted " + isSocketConneted);
        TGLog.i(TAG, "startConnect connectionState " + connectionState);

        startMS = System.currentTimeMillis();

        isConnectAction = true;
        // Creates the new peer id and Peer, which starts the call; the status waits below depend
        // on this having run.
        initPeerConnection();

        TGLog.i(getTag(), uid + " startConnect>> " + connectionState);

        // Blocks up to 18 s. The answer yields RTC_SUCCESSFUL (17), and a timeout yields -1. Any
        // other status queued first skips the second wait and is judged directly below.
        int rtcRes = webrtcBuffer.getRtcStatus(10000 + 8000);
        TGLog.i(TAG, "[startConnect] got first status = " + rtcRes);
        if(rtcRes == RTC_SUCCESSFUL){
            ConsoleEvents.enqueue(
                    ConsoleEvents.Level.NOTICE,
                    uid,
                    "webrtc_connect_step",
                    "已经收到设备的\"answer\"消息，等待底层建立连接");
            TGLog.i(TAG, "[startConnect] waiting for next status ...");
            // The second status replaces the first, so only a later 2 counts as success. For
            // example, 17 followed by no status within 6 s gives -1 and takes the failure branch.
            rtcRes = webrtcBuffer.getRtcStatus(6000);
            TGLog.i(TAG, "[startConnect] got second status = " + rtcRes);
            TGLog.i(getTag(), uid + " startConnect>> waiting  create offer " + connectionState);
        }else{
            ConsoleEvents.enqueue(
                    ConsoleEvents.Level.NOTICE,
                    uid,
                    "webrtc_connect_step",
                    "未收到设备的\"answer\"消息，设备可能不在线、或者发生其他异常！");
        }

        Peer peer = getCurrentPeer();

        HashMap<String, String> data = new HashMap<>();
        data.put("offer_id", offerId);
        data.put("p2pType", "webrtc2");
        data.put("connect_type", "webrtc2");

        // Records both candidate types and the addresses for reporting; the peer can be null if
        // the session was closed during the waits.
        if (peer != null) {
            mode = peer.getLocal().getCandidateType() + " - " + peer.getRemote().getCandidateType();
            myWanIP = peer.getLocal().getConnectionAddress();
            remoteIp = peer.getRemote().getConnectionAddress();
        }

        ConsoleEvents.enqueue(
                ConsoleEvents.Level.INFO,
                uid,
                "framework-connect-session-id",
                WebrtcStatusMapping.readable(offerId, rtcRes));

        Statistics.INSTANCE.create("client_device_connect", "设备连接细节")
                .deviceId(uid)
                .ext("WEBRTC2 连接返回的结果：" + WebrtcStatusMapping.readable(offerId, rtcRes))
                .enqueue();

        // Success: marks the session open, starts the control-receive thread if it is not running,
        // and sends the password. Afterwards mode keeps only the local candidate type.
        if(rtcRes == 2) {

            sessionID = 1;

            ConsoleEvents.enqueue(
                    ConsoleEvents.Level.INFO,
                    uid,
                    "core-connect-success",
                    mode + ", Webrtcv2");


            /**
              上传埋点数据 - 连接成功
            */
            uploadP2pConnected(data);

            TGLog.i(getTag(), uid + " CONNECTION_STATE_CONNECTED>>");
            if (!isRunningRecvIOCtrlThread) {
                createIOCtrlThread();
            }
            sendPwd();

            peer = getCurrentPeer();
            if (peer != null) {
                mode = peer.getLocal().getCandidateType();
                myWanIP = peer.getLocal().getConnectionAddress();
                remoteIp = peer.getRemote().getConnectionAddress();
            }

            isConnectAction = false;
            hasConnected = true;
        } else {
            sessionID = -1;
            if (peer != null) {
                data.put("connect_detail", peer.getPeerConnectionDetail());
            }

            /**
              上传埋点数据 - 连接失败
            */
            uploadP2pFailed("p2p_connect", data);

            TGLog.i(getTag(), uid + " CONNECTION_STATE_CONNECT_FAILED>>");
            connectionState = 8;
            receiveUpdateConnectStates(connectionState);
            receiveUpdateConnectStates(-100);


            uiHandlerForTimeoutNotify.postDelayed(() -> {
                TGLog.i(TAG, "[startConnect] notify delayed CONNECTION_STATE_SESSION_CLOSED_TIMEOUT");
                receiveUpdateConnectStates(13);
            }, 3000);
        }
    }

    private final Handler uiHandlerForTimeoutNotify = new Handler(Looper.getMainLooper());

    /**
     * State 3 is set before the base disconnect runs. Clearing isConnectAction stops later socket
     * "connect" events from restarting the connection.
     */
    @Override
    public void disconnectInternal() {
        connectionState = 3;
        super.disconnectInternal();
        isConnectAction = false;
    }

    /**
     * A peer that is still connected gets quitThread(true) first. Then the state becomes 1 and a
     * new id is made, and "init" is dispatched, which creates and registers a Peer under that id.
     */
    public void initPeerConnection() {
        TGLog.i(getTag(), uid + " initPeerConnection " + Thread.currentThread().getName());

        Peer peer = getCurrentPeer();

        if (peer != null ? peer.isConnected() : false) {
            connectionState = 3;
            quitThread(true);
        }

        connectionState = 1;

        ConsoleEvents.enqueue(
                ConsoleEvents.Level.INFO,
                uid,
                "webrtc_connect_step",
                "初始化, offerId=" + webrtcID);

        // Set before dispatching, so the empty-id guard in dispatchMessage passes and a new Peer
        // is built. From here on, signaling for older ids fails the id check in receivedMessage.
        webrtcID = StringUtils.getRandomStr(12);
        dispatchMessage("init", null);
    }

    /**
     * Closes every peer without removing it inside closePeer, and removes the entry through the
     * iterator instead. Clearing webrtcID afterwards makes getCurrentPeer return null and
     * dispatchMessage ignore input until the next init.
     */
    @Override
    public void sessionClose() {
        sessionID = -1;
        TGLog.trace("sessionRtcClose");
        TGLog.trace("clearOldIceConnect");
        Iterator<Map.Entry<String, Peer>> iterator = peers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Peer> next = iterator.next();
            String peerId = next.getKey();
            TGLog.i(TAG, "peerId " + peerId);
            this.closePeer(peerId, false);
            iterator.remove();
        }
        webrtcID = null;
    }

    /**
     * Performs the same teardown as sessionClose.
     */
    @Override
    public void sessionForceClose() {
        sessionID = -1;
        TGLog.trace("sessionRtcClose");
        TGLog.trace("clearOldIceConnect");
        Iterator<Map.Entry<String, Peer>> iterator = peers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Peer> next = iterator.next();
            String peerId = next.getKey();
            TGLog.i(TAG, "peerId " + peerId);
            this.closePeer(peerId, false);
            iterator.remove();
        }
        webrtcID = null;
    }

    /**
     * Returns null while no id is set, and also when no Peer has been registered yet for the
     * current id.
     */
    public final Peer getCurrentPeer() {
        if (TextUtils.isEmpty(webrtcID)) {
            return null;
        }
        return peers.get(webrtcID);
    }

    /**
     * IPv6 candidates are turned off by allowing zero IPv6 networks and disabling IPv6 on Wi-Fi;
     * the ICE servers come from the iceServers list.
     */
    public PeerConnection peerConnection(PeerConnection.Observer pcObserver) {
        PeerConnection.RTCConfiguration rtcConfiguration = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfiguration.maxIPv6Networks = 0;
        rtcConfiguration.disableIPv6OnWifi = true;
        PeerConnection peerConnection = factory.createPeerConnection(rtcConfiguration, pcObserver);
        return peerConnection;
    }

    /**
     * The data channel is closed first. The PeerConnection is closed on the spot only on the
     * thread named "thread_p2p_connect"; from any other thread the close goes to executorService.
     * With removePeer set, the buffer is cleared even if no Peer exists under that id.
     */
    public final void closePeer(String peerId, boolean removePeer) {
        Peer peer = peers.get(peerId);
        if (peer != null ) {
            String threadName = Thread.currentThread().getName();
            TGLog.i(getTag(), uid + " %s peerConnection close %s", peerId, threadName);
            PeerConnection peerConnection = peer.getPeerConnection();
            peer.closeChannel();
            if (peerConnection != null) {
                if (TextUtils.equals("thread_p2p_connect", threadName)) {
                    try {
                        TGLog.i(TAG, peerConnection.toString() + " peerConnection close " + Thread.currentThread().getName());
                        peerConnection.close();
                    } catch (Exception e) {
                        TGLog.i(getTag(), uid + " peerConnection close Exception");
                    }
                } else {
                    executorService.execute(() -> closePeerConnection(peerConnection));
                }
            }


            if (removePeer) {
                peers.remove(peerId);
            }

        }

        if (removePeer) {
            webrtcBuffer.clear();
        }
    }

    /**
     * Catches and logs any exception from close so the executor task ends normally.
     */
    private void closePeerConnection(PeerConnection peerConnection) {
        try {
            TGLog.i(TAG, peerConnection.toString() + " peerConnection close " + Thread.currentThread().getName());
            peerConnection.close();
        } catch (Exception e) {
            TGLog.i(getTag(), uid + " peerConnection close Exception");
        }
    }

    /**
     * Reports state 3 and disconnects, then closes and removes the Peer under the current id,
     * which is captured before those calls.
     */
    @Override
    public void onRemovePeer(String peerId) {
        String p = webrtcID;
        connectionState = 3;
        receiveUpdateConnectStates(3);

        disconnectInternal();
        closePeer(p, true);
    }

    @Override
    public void onCall(String peerId) {
    }

    /**
     * Starts the version-2 call on the peer's connection using the token, app id and camera uid;
     * the returned offer id is kept for reporting.
     */
    @Override
    public void onInitializingCall(Peer peer) {
        if (peer != null) {
            offerId = org.webrtc.PeerConnectionV2.startCallV2(peer.getPeerConnection(), webrtcv2Token, appId, uid, 0, 0);
            TGLog.i(TAG, "onInitializingCall " + offerId);
        }
    }

    @Override
    public void onThrowable(Throwable ignore) {
    }

    /**
     * Does nothing while no id is set. Otherwise it creates and registers the Peer for the current
     * id on first use, so every Command runs against that Peer. Unknown types run no Command, and
     * any exception is logged and swallowed.
     */
    public final void dispatchMessage(final String type, JSONObject payload) {

        if (TextUtils.isEmpty(webrtcID)) {
            return;
        }

        try {
            Peer remotePeer = peers.get(webrtcID);
            if (remotePeer == null) {
                remotePeer = new Peer(webrtcID, peerListener, this);
                remotePeer.setPeerConnection(peerConnection(remotePeer));
                peers.put(webrtcID, remotePeer);
            }

            Command command = commandFactory.get(type);
            if (command != null) {
                command.execute(remotePeer, payload, this);
            }

            if(TextUtils.equals("offer", type)){
                handler.removeCallbacksAndMessages(null);
            }

        } catch (Exception e) {
            TGLog.e(TAG, "handleOnMessage Exception type:" + type);
        }
    }

    /**
     * On "disconnect", nothing is torn down until a connect has succeeded. After that it stops the
     * thread, closes the current peer if a session is open, then closes and removes all peers and
     * clears the buffer. On "connect", a connection still in progress whose peer is not connected
     * is restarted. Any other event marks the socket down.
     */
    @Override
    public void receivedEvent(String event) {

        TGLog.i(getTag(), uid + " Websocket receivedEvent " + event);

        switch (event) {
            case "disconnect":
                ConsoleEvents.enqueue(
                        ConsoleEvents.Level.INFO,
                        uid,
                        "webrtc_connect_step",
                        "长连接状态回调：断开了！");
                isSocketConneted = false;

                TGLog.i(TAG, "receivedEvent hasConnected " + hasConnected);
                if (!hasConnected)
                    return;
                TGLog.i(TAG, "receivedEvent disconnect ");
                String disPeerId = webrtcID;
                if (TextUtils.equals(webrtcID, disPeerId)) {
                    quitThread(true);

                    if(sessionID > 0) {
                        closePeer(webrtcID, true);
                    }

                    sessionID = -1;
                    TGLog.trace("clearOldIceConnect");
                    Iterator<Map.Entry<String, Peer>> iterator = peers.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Peer> next = iterator.next();
                        String peerId = next.getKey();
                        TGLog.i(TAG, "peerId " + peerId);
                        this.closePeer(peerId, false);
                        iterator.remove();
                    }

                    webrtcBuffer.clear();
                }
                break;
            case "connect":
                ConsoleEvents.enqueue(
                        ConsoleEvents.Level.INFO,
                        uid,
                        "webrtc_connect_step",
                        "长连接状态回调：已连接");
                isSocketConneted = true;

                TGLog.i(TAG, "receivedEvent hasConnected " + hasConnected);

                Peer peer = getCurrentPeer();
                TGLog.i(TAG, "receivedEvent isPeerConnectionConnected " + (peer != null ? peer.isConnected() : false));

                TGLog.i(TAG, "receivedEvent connectionState  " + connectionState);
                if (isConnectAction) {
                    Peer currentPeer = getCurrentPeer();
                    if (!(currentPeer != null ? currentPeer.isConnected() : false)) {
                        connectionState = 3;
                        connect();
                    }
                }

                break;
            default:

                isSocketConneted = false;
                break;
        }
    }

    /**
     * The payload holds from, to and a message that is a JSON string carrying type and id. new
     * JSONObject throws JSONException if that message is not JSON.
     */
    @Override
    public void receivedMessage(JSONObject payload) throws JSONException {
        Log.i("Webrtc2Camera", payload.toString());
        String fromJid = payload.optString("from");
        String toJid = payload.optString("to");
        String message = payload.optString("message");

        JSONObject messageJson = new JSONObject(message);
        String rawType = messageJson.optString("type");
        String peerId = messageJson.optString("id");

        // Messages with no type, or addressed to an older or different peer id, are dropped.
        if (TextUtils.isEmpty(rawType) || !TextUtils.equals(peerId, webrtcID)) {
            return;
        }

        if(TextUtils.equals(rawType, "answer")){
            String sdp = messageJson.optString("sdp");
            // Replaces the Base64 SDP with its decoded text in place. Queuing RTC_SUCCESSFUL then
            // releases startConnect's first wait.
            messageJson.put("sdp", new String(Base64.decode(sdp, Base64.NO_WRAP)));
            webrtcBuffer.updateStatus(RTC_SUCCESSFUL);

            BizLogWrapper.uploadLogN("p2p_connect", String.format("type:%s,to:%s,time:%s from:%s,id:%s", rawType, toJid, DateUtil.getCurrentTime(), fromJid, webrtcID));

        }else if(TextUtils.equals(rawType, "candidate")){
            String sdp = messageJson.optString("sdp");
            sdp = new String(Base64.decode(sdp, Base64.NO_WRAP));
            // For a candidate, the decoded SDP field is itself JSON and becomes the whole payload
            // handed to the command.
            messageJson = new JSONObject(sdp);
            BizLogWrapper.uploadLogN("p2p_connect", String.format("type:%s,to:%s,time:%s from:%s,id:%s", "device_" + rawType, toJid, DateUtil.getCurrentTime(), fromJid, webrtcID));

        }

        TGLog.i(TAG, "playload》》： " + messageJson.toString());
        dispatchMessage(rawType, messageJson);

    }

    @Override
    public String getTag() {
        return TAG;
    }

}
