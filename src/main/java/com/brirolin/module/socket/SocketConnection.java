package com.brirolin.module.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.brirolin.core.message.distribution.PersistentConnectionMessage;
import com.brirolin.iot.core.data.statistics.Statistics;
import com.brirolin.module.camera.webrtc.RtcIProcess;
import com.brirolin.module.camera.webrtc.RtcIProcessHandler;
import com.tg.appcommon.android.TGLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * A socket.io (Engine.IO 4) connection over a plain websocket, kept in a service.
 * <p>
 * Socket side: after the server's open packet ("0{...}") the client joins the default namespace
 * with "40" and the auth object {@code {"token","user_id"}}; pings ("2") are answered with "3";
 * events arrive as "42[name, data]" and go to {@link #onMessageReceived}. Outgoing messages are
 * emitted as "42[type, message]", the event name being the message's "type".
 * <p>
 * Process side: the camera process talks to it through {@link #getMessenger()} (handled by
 * {@link RtcMessageHandler}); events ("connect"/"disconnect") and signalling messages go back to
 * the last reply Messenger, tagged with {@link RtcIProcessHandler#TYPE_EVENT} or
 * {@link RtcIProcessHandler#TYPE_MESSAGE}.
 */
public abstract class SocketConnection implements HeartBeat.HeartBeatListener {
    private static final String TAG = "_Persistent_Websocket_";

    protected final Context context;
    public volatile Messenger rtcReplyMessenger;
    /** A "connect" could not be told yet; it is told with the next message from the process. */
    public volatile boolean notifyStatusPending = false;
    public volatile boolean socketConnected = false;
    public volatile boolean heartBeatEnabled = true;
    public volatile boolean hasConnectedOnce = false;
    public volatile long connectedTimeMillis = 0;

    protected int userId;
    protected volatile String url;
    private final Messenger messenger;
    private final HeartBeat heartBeat;
    private HeartBeat.HeartBeatListener extraHeartBeatListener;
    private OkHttpClient client;
    private volatile WebSocket webSocket;
    private NetworkChangeCallback networkCallback;

    public SocketConnection(Context context) {
        this.context = context;
        this.messenger = new Messenger(new RtcMessageHandler(this, Looper.getMainLooper()));
        this.heartBeat = new HeartBeat(this);
    }

    /** Connects to this connection's own address. */
    public abstract void create();

    /** A socket event from the server. */
    public abstract void onMessageReceived(String tag, JSONObject data);

    /**
     * Connects to the given address; an open connection to the same address is kept, one to
     * another address is closed first.
     */
    public void create(String url) {
        if (TextUtils.isEmpty(url)) {
            TGLog.i(TAG, logPrefix() + "[create] empty url");
            return;
        }
        if (url.equals(this.url) && webSocket != null && socketConnected) {
            TGLog.i(TAG, logPrefix() + "[create] already connected");
            return;
        }
        closeSocket();
        this.url = url;
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .build();
        }
        String socketUrl = socketIoUrl(url);
        TGLog.i(TAG, logPrefix() + "[create] " + socketUrl);
        webSocket = client.newWebSocket(new Request.Builder().url(socketUrl).build(), current(new WebSocketEventListener(this)));
        if (heartBeatEnabled) {
            heartBeat.start();
        }
        registerNetworkCallback();
    }

    /**
     * Hands the listener the events of the connection's current socket only: a socket that the connection
     * closed or replaced (a reconnect, perhaps while it was still opening) no longer speaks for it. Its open
     * packet would join the namespace a second time on the new socket, and its closing would mark the new
     * one disconnected; a socket closed on purpose is not reported as a disconnect either.
     */
    private WebSocketListener current(WebSocketEventListener listener) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                if (socket == webSocket) listener.onOpen(socket, response);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (socket == webSocket) listener.onMessage(socket, text);
            }

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                if (socket == webSocket) listener.onMessage(socket, bytes);
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                if (socket == webSocket) listener.onClosing(socket, code, reason);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                if (socket == webSocket) listener.onClosed(socket, code, reason);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                if (socket == webSocket) listener.onFailure(socket, t, response);
            }
        };
    }

    /** The Engine.IO websocket address for a server address, with the platform's query parameters. */
    protected String socketIoUrl(String url) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (!url.contains("socket.io")) {
            builder.appendEncodedPath("socket.io/");
        }
        if (!url.contains("EIO=")) {
            builder.appendQueryParameter("EIO", "4");
            builder.appendQueryParameter("transport", "websocket");
        }
        String token = HttpConfigurations.getInstance().getUserToken();
        if (!TextUtils.isEmpty(token)) {
            builder = HttpConfigurations.getInstance().builderWithQueryParameter(builder.build().toString(), token);
        }
        return builder.build().toString();
    }

    private void registerNetworkCallback() {
        if (networkCallback != null || context == null) {
            return;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                networkCallback = new NetworkChangeCallback(this, manager);
                manager.registerDefaultNetworkCallback(networkCallback);
            }
        } catch (Throwable e) {
            TGLog.i(TAG, logPrefix() + "[registerNetworkCallback] " + e);
            networkCallback = null;
        }
    }

    private void closeSocket() {
        WebSocket socket = webSocket;
        webSocket = null;
        if (socket != null) {
            socket.close(1000, "close");
        }
        socketConnected = false;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setExtraHeartBeatListener(HeartBeat.HeartBeatListener listener) {
        this.extraHeartBeatListener = listener;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public void destroy() {
        TGLog.i(TAG, logPrefix() + "[destroy]");
        heartBeat.stop();
        if (networkCallback != null) {
            try {
                networkCallback.connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Throwable ignore) {
            }
            networkCallback = null;
        }
        boolean wasConnected = socketConnected;
        closeSocket();
        url = null;
        if (wasConnected) {
            sendEventToRTC("disconnect");
        }
    }

    public String logPrefix() {
        return "[" + getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) + "]";
    }

    public void reportEvent(String event, String detail) {
        TGLog.i(TAG, logPrefix() + "[reportEvent] " + event + " " + detail);
        Statistics.INSTANCE.create("client_socket", event).ext(detail).enqueue();
    }

    /** Hands a socket event to the in-process listeners. */
    public void dispatchEvent(String tag, JSONObject data) {
        PersistentConnectionMessage.dispatch(new com.brirolin.core.message.distribution.Message(tag, data == null ? "" : data.toString()));
    }

    /** Gives a signalling message from the server to the camera process. */
    public void notifyRtcMessage(JSONObject data) {
        if (data != null) {
            sendToRTC(RtcIProcessHandler.TYPE_MESSAGE, data.toString());
        }
    }

    /** Tells the camera process about the socket ("connect" / "disconnect"). */
    public void sendEventToRTC(String event) {
        if (rtcReplyMessenger == null) {
            notifyStatusPending = true;
            return;
        }
        sendToRTC(RtcIProcessHandler.TYPE_EVENT, event);
    }

    private void sendToRTC(String type, String data) {
        Messenger reply = rtcReplyMessenger;
        if (reply == null) {
            TGLog.i(TAG, logPrefix() + "[sendToRTC] no client, drop " + type);
            return;
        }
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString(RtcIProcess.BUNDLE_DATA, data);
        bundle.putString(RtcIProcess.BUNDLE_DATA_TYPE, type);
        msg.setData(bundle);
        try {
            reply.send(msg);
        } catch (RemoteException e) {
            TGLog.i(TAG, logPrefix() + "[sendToRTC] " + e);
            rtcReplyMessenger = null;
        }
    }

    /** Emits a message from the camera process on the socket, named by its "type". */
    public void sendMessage(String data) {
        WebSocket socket = webSocket;
        if (socket == null || TextUtils.isEmpty(data)) {
            return;
        }
        try {
            Object payload;
            String event = "message";
            try {
                JSONObject json = new JSONObject(data);
                event = json.optString("type", event);
                payload = json;
            } catch (Exception notJson) {
                payload = data;
            }
            JSONArray packet = new JSONArray();
            packet.put(event);
            packet.put(payload);
            socket.send("42" + packet);
        } catch (Exception e) {
            TGLog.i(TAG, logPrefix() + "[sendMessage] " + e);
        }
    }

    /** Handles one text frame of the socket (Engine.IO / socket.io packet). */
    public void sendMessageToRTC(String text) throws Exception {
        WebSocket socket = webSocket;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        char engineType = text.charAt(0);
        if (engineType == '0') {
            // open: join the default namespace
            JSONObject auth = new JSONObject();
            auth.put("user_id", userId);
            String token = HttpConfigurations.getInstance().getUserToken();
            if (!TextUtils.isEmpty(token)) {
                auth.put("token", token);
            }
            if (socket != null) {
                socket.send("40" + auth);
            }
        } else if (engineType == '2') {
            if (socket != null) {
                socket.send("3" + text.substring(1));
            }
        } else if (engineType == '1') {
            closeSocket();
            sendEventToRTC("disconnect");
        } else if (engineType == '4' && text.length() > 1) {
            char ioType = text.charAt(1);
            if (ioType == '2') {
                int start = text.indexOf('[');
                if (start < 0) {
                    return;
                }
                JSONArray array = new JSONArray(text.substring(start));
                String tag = array.optString(0);
                Object value = array.opt(1);
                JSONObject data = null;
                if (value instanceof JSONObject) {
                    data = (JSONObject) value;
                } else if (value instanceof String) {
                    try {
                        data = new JSONObject((String) value);
                    } catch (Exception notJson) {
                        data = new JSONObject().put("data", value);
                    }
                }
                onMessageReceived(tag, data);
            } else if (ioType == '1') {
                closeSocket();
                sendEventToRTC("disconnect");
            }
        }
    }

    public void onNetworkCapabilitiesChanged(NetworkCapabilities capabilities) {
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && !socketConnected && !TextUtils.isEmpty(url)) {
            TGLog.i(TAG, logPrefix() + "[onNetworkCapabilitiesChanged] reconnect");
            String lastUrl = url;
            create(lastUrl);
        }
    }

    /** Reconnects a dropped socket; the extra listener is told each beat. */
    @Override
    public void onHeartBeat() {
        if (!socketConnected && !TextUtils.isEmpty(url)) {
            TGLog.i(TAG, logPrefix() + "[onHeartBeat] reconnect");
            String lastUrl = url;
            create(lastUrl);
        }
        HeartBeat.HeartBeatListener extra = extraHeartBeatListener;
        if (extra != null) {
            extra.onHeartBeat();
        }
    }
}
