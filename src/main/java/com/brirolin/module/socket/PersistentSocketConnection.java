/*
 * Websocket push connection shared across the process. It connects to PersistentConnection.url()
 * and routes each incoming message by the suffix of its tag. Device and account events go to
 * dispatchEvent. Doorbell rings are dispatched in-process and also broadcast to this app's
 * package. Webrtc payloads go to notifyRtcMessage, and a log-upload request starts RuntimeLogging.
 * Any other tag is dispatched as a generic Message.
 */
package com.brirolin.module.socket;

import android.content.Context;
import android.content.Intent;

import com.brirolin.core.data.structure.Resp;
import com.brirolin.core.message.distribution.Message;
import com.brirolin.core.message.distribution.PersistentConnectionMessage;
import com.brirolin.core.trouble.shooting.logging.RuntimeLogging;
import com.tg.appcommon.android.TGLog;

import org.json.JSONObject;

/**
 * 基于websocket的消息推送组件
 */
@SuppressWarnings("unused")
public final class PersistentSocketConnection extends SocketConnection {
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    public static volatile PersistentSocketConnection instance = null;


    public PersistentSocketConnection(Context context) {
        super(context);
    }

    @Override
    public final void create() {
        // Without a context the connection is never started, and the caller gets only a log line,
        // no error.
        if (context == null) {
            TGLog.i("_Persistent_Websocket_", "[connect] context == null");
            return;
        }
        super.create(PersistentConnection.url());
    }

    /**
     * 使用单例模式创建该对象
     */
    public static PersistentSocketConnection getInstance(Context context) {
        if (null == instance) {
            synchronized (PersistentSocketConnection.class) {
                if (null == instance) {
                    // The application context is stored, so the context passed on later calls is
                    // ignored and no Activity or Service is held by the singleton.
                    instance = new PersistentSocketConnection(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public final void onMessageReceived(String tag, JSONObject data) {
        // Matching is by suffix, so any prefix before the event name is ignored. The tag must not
        // be null, since endsWith is called on it directly.
        if (tag.endsWith("add_device")) {
            dispatchEvent("add_device", data);
        } else if (tag.endsWith("unbind")) {
            dispatchEvent("unbind", data);
        } else if (tag.endsWith("device_status")) {
            dispatchEvent("device_status", data);
        } else if (tag.endsWith("account_status")) {
            dispatchEvent("account_status", data);
        } else if (tag.endsWith("device_share")) {
            dispatchEvent("device_share", data);
        } else if (tag.endsWith("device_update_status")) {
            dispatchEvent("device_update_status", data);
        } else if (tag.endsWith("doorbell")) {
            if (data == null || context == null) {
                TGLog.i("_Persistent_Websocket_", "[ring-event]: data error");
            } else {
                TGLog.i("_Persistent_Websocket_", "[ring-event]: " + data);
                Intent intent = new Intent();
                // The ring is delivered twice. It goes once through PersistentConnectionMessage,
                // and once as a broadcast limited by setPackage to this app, with the JSON text
                // under "extra".
                PersistentConnectionMessage.dispatch(new Message("doorbell", data.toString()));
                intent.setPackage(context.getPackageName());
                intent.setAction("com.brirolin.push.action.RECEIVE");
                intent.putExtra("extra", data.toString());
                context.sendBroadcast(intent);
            }
        } else if (tag.endsWith("webrtc")) {
            notifyRtcMessage(data);
        } else if (tag.endsWith("app_log_upload")) {
            uploadAppLog();
        } else {
            // Unknown tags keep their full name. A null payload becomes an empty string.
            PersistentConnectionMessage.dispatch(new Message(tag, data != null ? data.toString() : ""));
        }
    }

    /**
     * Fire-and-forget: the callback only logs the response.
     */
    public static void uploadAppLog() {
        TGLog.i("_Persistent_Websocket_", "[notifyUploadLoggingEvent] start ...");

        RuntimeLogging.upload(new Resp.Callback() {
            @Override
            public void onResponse(Resp resp) {
                TGLog.i("_Persistent_Websocket_", "[notifyUploadLoggingEvent]     |____ resp = " + resp);
            }
        });
    }
}
