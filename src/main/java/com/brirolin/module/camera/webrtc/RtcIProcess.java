/*
 * Routes string messages between this process and up to two bound Android services, a remote one
 * under key 1 and a local one under key 2, through a single shared instance. connectService and
 * connectLocalService bind each kind at most once and keep its RtcServiceConnection. sendMessage
 * looks up the Messenger stored in messengerMap for the chosen kind and sends a Bundle with a
 * reply address, and replies from both kinds reach one RtcIProcessHandler. The unbind methods drop
 * the connection and that kind's Messenger, so later sends of that kind are skipped until it is
 * connected again.
 */
package com.brirolin.module.camera.webrtc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.tg.appcommon.android.TGLog;

import java.util.WeakHashMap;

public class RtcIProcess {
    public static final String GET_SOCKET_STATUS = "get_socket_status";
    public static final String BUNDLE_DATA = "RtcIProcess_bundle_data";
    public static final String BUNDLE_DATA_TYPE = "RtcIProcess_bundle_data_type";

    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the lock
     * in getInstance.
     */
    public volatile static RtcIProcess instance;

    public final Messenger remoteMessenger;
    public final Messenger localMessenger;
    /**
     * Keyed by connection kind, 1 for the remote service and 2 for the local one, matching the
     * number passed to RtcServiceConnection; sendMessage reads it and the unbind methods clear
     * their own key.
     */
    public final WeakHashMap messengerMap = new WeakHashMap();
    /**
     * Holds listeners by tag, so one tag holds at most one listener.
     */
    public final WeakHashMap listenerMap = new WeakHashMap();
    public RtcServiceConnection localServiceConnection;
    public RtcServiceConnection serviceConnection;

    public RtcIProcess() {
        // Both Messengers wrap the same handler, so replies from either service are handled in one
        // place, while sendMessage can still pick a distinct replyTo for each kind.
        RtcIProcessHandler mCallBackHandler = new RtcIProcessHandler(this);
        this.remoteMessenger = new Messenger(mCallBackHandler);
        this.localMessenger = new Messenger(mCallBackHandler);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads that both saw null from each building one.
     */
    public static RtcIProcess getInstance() {
        if (null == instance) {
            synchronized (RtcIProcess.class) {
                if (null == instance)
                    instance = new RtcIProcess();
            }
        }
        return instance;
    }

    public void addRtcIProcessListener(String tag, RtcIProcessListener listener) {
        // An empty tag or a null listener is ignored, and an existing tag's listener is replaced
        // by the new one.
        if (TextUtils.isEmpty(tag) || listener == null) {
            return;
        }
        if (listenerMap.containsKey(tag)) {
            removeRtcIProcessListener(tag);
        }
        listenerMap.put(tag, listener);
    }

    public void connectLocalService(Context context, Intent intent) {
        TGLog.i("Websocket#RtcIProcess", "[RtcIProcess] connectLocalService");
        // A second call while a local binding exists returns without binding again.
        if (localServiceConnection != null) {
            return;
        }
        RtcServiceConnection connection = new RtcServiceConnection(this, 2);

        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        localServiceConnection = connection;
        TGLog.i("Websocket#RtcIProcess", "[RtcIProcess] connectLocalService");
    }

    public void connectService(Context context, Intent intent) {
        TGLog.i("Websocket#RtcIProcess", "[RtcIProcess] connectService");
        if (serviceConnection != null) {
            return;
        }
        RtcServiceConnection connection = new RtcServiceConnection(this, 1);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        serviceConnection = connection;
    }

    public void removeRtcIProcessListener(String tag) {
        if (listenerMap != null && listenerMap.containsKey(tag)) {
            listenerMap.remove(tag);
        }
    }

    /**
     * Picks key 2 when isLocal is true and 1 otherwise; if that kind has no Messenger yet, nothing
     * is sent and nothing is reported. For example, sendMessage("x", true) sends BUNDLE_DATA "x"
     * and BUNDLE_DATA_TYPE true with replyTo set to localMessenger.
     */
    public void sendMessage(String data, boolean isLocal) {
        Messenger messenger = (Messenger) messengerMap.get(isLocal ? 2 : 1);
        if (messenger != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            TGLog.i("Websocket#RtcIProcess", "[sendMessage]>>> " + data + " isLocal: " + isLocal);

            // Empty or null data leaves out the BUNDLE_DATA key, but the message is still sent
            // with its type flag.
            if (!TextUtils.isEmpty(data)) {
                bundle.putString(BUNDLE_DATA, data);
            }
            bundle.putBoolean(BUNDLE_DATA_TYPE, isLocal);
            msg.setData(bundle);
            msg.replyTo = isLocal ? localMessenger : remoteMessenger;
            try {
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike unbindService there is no null check, so any exception from unbinding is caught, and
     * the local connection and key 2 are cleared in every case.
     */
    public void unbindLocalService(Context context) {
        TGLog.i("Websocket#RtcIProcess", "[RtcIProcess] unbindService");
        try {
            context.unbindService(localServiceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localServiceConnection = null;
        messengerMap.remove(2);
    }

    public void unbindService(Context context) {
        TGLog.i("Websocket#RtcIProcess", "_Persistent_[RtcIProcess] unbindService");
        // Returns early when connectService was never called or the service is already unbound.
        if (serviceConnection == null) {
            TGLog.i("Websocket#RtcIProcess", "_Persistent_[RtcIProcess] unbindService mRtcIProcessConnection is null");
            return;
        }
        try {
            context.unbindService(serviceConnection);
        } catch (Exception error) {
            TGLog.e("Websocket#RtcIProcess", "_Persistent_[RtcIProcess] unbindService error: " + Log.getStackTraceString(error));
        }
        serviceConnection = null;
        // Clears only the remote key, so the local service's Messenger stays while its
        // connection is bound.
        messengerMap.remove(1);
    }


}
