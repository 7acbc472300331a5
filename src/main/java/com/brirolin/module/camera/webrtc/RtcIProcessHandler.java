package com.brirolin.module.camera.webrtc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tg.appcommon.android.TGLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes what the socket services send back to this process. Type "event" carries a socket event
 * for every listener; type "message" a signalling message, given to the listener registered under
 * its "from" device id (or to all when none is).
 */
public class RtcIProcessHandler extends Handler {
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_MESSAGE = "message";
    private static final String TAG = "Websocket#RtcIProcess";

    private final RtcIProcess process;

    public RtcIProcessHandler(RtcIProcess process) {
        super(Looper.getMainLooper());
        this.process = process;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        String data = bundle.getString(RtcIProcess.BUNDLE_DATA);
        Object typeValue = bundle.get(RtcIProcess.BUNDLE_DATA_TYPE);
        String type = typeValue instanceof String ? (String) typeValue : "";
        TGLog.i(TAG, "[handleMessage] type = " + type + " data = " + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<RtcIProcessListener> listeners = new ArrayList<>();
        for (Object listener : process.listenerMap.values()) {
            listeners.add((RtcIProcessListener) listener);
        }
        if (TYPE_EVENT.equals(type)) {
            for (RtcIProcessListener listener : listeners) {
                listener.receivedEvent(data);
            }
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            Object target = process.listenerMap.get(json.optString("from"));
            if (target != null) {
                ((RtcIProcessListener) target).receivedMessage(json);
            } else {
                for (RtcIProcessListener listener : listeners) {
                    listener.receivedMessage(json);
                }
            }
        } catch (Exception e) {
            TGLog.e(TAG, "[handleMessage] " + e);
        }
    }
}
