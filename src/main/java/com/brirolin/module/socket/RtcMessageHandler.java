/*
 * Handles Messenger messages from the RTC side on the given looper. If the message is a status
 * query, or a status notification is pending, it answers "connect" when the socket is up.
 * Otherwise it forwards non-empty payloads to the socket, or answers "disconnect" when the socket
 * is down.
 */
package com.brirolin.module.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tg.appcommon.android.TGLog;

/**
 * 接收 RTC 的消息
 */
public final class RtcMessageHandler extends Handler {

    public final SocketConnection connection;


    public RtcMessageHandler(SocketConnection connection, Looper looper) {
        super(looper);
        this.connection = connection;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        TGLog.i("_Persistent_Websocket_", toString() + "[receiveEventFromRTC] ...");
        // Overwritten on every message, so later replies go to the most recent sender.
        connection.rtcReplyMessenger = msg.replyTo;
        String data = msg.getData().getString("RtcIProcess_bundle_data");
        // The type is read only when it is a String, otherwise it is empty. It is logged but not
        // used for routing.
        String type = msg.getData().get("RtcIProcess_bundle_data_type") instanceof String ? msg.getData().getString("RtcIProcess_bundle_data_type") : "";
        TGLog.i("_Persistent_Websocket_", toString() + "[receiveEventFromRTC]   |__ data = " + data + " type = " + type);

        if ((TextUtils.equals("get_socket_status", data) || connection.notifyStatusPending) && connection.socketConnected) {
            connection.sendEventToRTC("connect");

            connection.notifyStatusPending = false;

        } else {
            if (connection.socketConnected) {
                if (!TextUtils.isEmpty(data)) {
                    connection.sendMessage(data);
                }
            } else {
                connection.sendEventToRTC("disconnect");
                TGLog.i("_Persistent_Websocket_", "[receiveEventFromRTC]   |__ socket offline");

                if (connection.heartBeatEnabled) {
                    connection.onHeartBeat();
                }
            }
        }

    }
}
