package com.brirolin.module.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tg.appcommon.android.TGLog;

import org.json.JSONObject;

/**
 * The socket to a camera on the local network ({@link PersistentConnection#localServerUrl()}),
 * used for WebRTC signalling when the phone talks to the camera directly (AP / LAN mode).
 */
public class LocalSocketIoConnectionService extends Service {
    private static final String TAG = "_Persistent_LocalSocketIoConnectionService";

    private LocalSocketConnection connection;

    /** The local camera's socket: signalling goes to the camera process, other events in-process. */
    static final class LocalSocketConnection extends SocketConnection {
        LocalSocketConnection(Context context) {
            super(context);
        }

        @Override
        public void create() {
            create(PersistentConnection.localServerUrl());
        }

        @Override
        public void onMessageReceived(String tag, JSONObject data) {
            if (tag != null && tag.endsWith("webrtc")) {
                notifyRtcMessage(data);
            } else {
                dispatchEvent(tag, data);
            }
        }
    }

    private LocalSocketConnection connection() {
        if (connection == null) {
            connection = new LocalSocketConnection(getApplicationContext());
        }
        return connection;
    }

    @Override
    public IBinder onBind(Intent intent) {
        TGLog.i(TAG, "[onBind] " + intent);
        connection().create();
        return connection().getMessenger().getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TGLog.i(TAG, "[onStartCommand] " + intent);
        connection().create();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        TGLog.i(TAG, "[onDestroy]");
        if (connection != null) {
            connection.destroy();
            connection = null;
        }
        super.onDestroy();
    }
}
