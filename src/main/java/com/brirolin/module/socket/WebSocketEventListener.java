/*
 * OkHttp WebSocketListener that copies socket lifecycle changes into the shared SocketConnection
 * state and relays them to the RTC side. On open it logs the handshake response, sends "connect",
 * records the connect time, and sets socketConnected and hasConnectedOnce. Closing, closed and
 * failure all clear socketConnected and send "disconnect". Text frames are forwarded to RTC, while
 * binary frames are only logged by size.
 */
package com.brirolin.module.socket;

import com.tg.appcommon.android.TGLog;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * Websocket event
 */
public final class WebSocketEventListener extends WebSocketListener {
    public final SocketConnection connection;

    public WebSocketEventListener(SocketConnection connection) {
        super();
        this.connection = connection;
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onOpen] response:");
        TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onOpen]  |___ protocol: " + response.protocol());
        TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onOpen]  |___ code: " + response.code());
        TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onOpen]  |___ message: " + response.message());
        TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onOpen]  |___ url: " + response.request().url());
        connection.sendEventToRTC("connect");
        connection.connectedTimeMillis = System.currentTimeMillis();
        connection.socketConnected = true;
        // Nothing in this listener resets hasConnectedOnce, so it stays true after later
        // disconnects.
        connection.hasConnectedOnce = true;
        // Success is reported as "socket_connect"/"connect", and onFailure reuses "socket_connect"
        // with "connect_error". Only onClosed reports "socket_disconnect".
        connection.reportEvent("socket_connect", "connect");
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // Null text is dropped. Any Throwable raised while relaying is caught and logged, so it
        // does not propagate out of the listener callback.
        if (text != null) {
            try {
                connection.sendMessageToRTC(text);
            } catch (Throwable e) {
                TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onMessage] Error: " + e);
            }
        }
    }

    @Override
    public final void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
        TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onMessage] ByteString " + bytes.size());
    }

    @Override
    public final void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onClosing] " + code + ", " + reason);
        // onClosing and onClosed both send "disconnect", so a normal close notifies RTC twice.
        // Only onClosed reports the disconnect event.
        connection.socketConnected = false;
        connection.sendEventToRTC("disconnect");
    }

    @Override
    public final void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onClosed] ");
        connection.socketConnected = false;
        connection.reportEvent("socket_disconnect", "disconnect");
        connection.sendEventToRTC("disconnect");
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onFailure] ...");
        TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onFailure]  |___ exception: " + t);
        TGLog.i("_Persistent_Websocket_", connection.logPrefix() + "[onFailure]  |___ response: " + response);
        // OkHttp gives no onClosed after onFailure, so this is the only place a failed socket is
        // marked offline and reported.
        connection.socketConnected = false;
        connection.reportEvent("socket_connect", "connect_error");
        connection.sendEventToRTC("disconnect");
    }
}
