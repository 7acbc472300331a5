package com.brirolin.module.camera.webrtc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.tg.appcommon.android.TGLog;

/**
 * Binding to one socket service (key 1 remote, 2 local). Once bound, its Messenger is kept under
 * the key and the socket status is asked for; when the service goes away every listener hears
 * "disconnect".
 */
public class RtcServiceConnection implements ServiceConnection {
    private static final String TAG = "Websocket#RtcIProcess";

    private final RtcIProcess process;
    private final int key;

    public RtcServiceConnection(RtcIProcess process, int key) {
        this.process = process;
        this.key = key;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        TGLog.i(TAG, "[onServiceConnected] key = " + key + " " + name);
        process.messengerMap.put(key, new Messenger(service));
        process.sendMessage(RtcIProcess.GET_SOCKET_STATUS, key == 2);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        TGLog.i(TAG, "[onServiceDisconnected] key = " + key + " " + name);
        process.messengerMap.remove(key);
        for (Object listener : process.listenerMap.values().toArray()) {
            ((RtcIProcessListener) listener).receivedEvent("disconnect");
        }
    }
}
