/*
 * Reacts to the destroy broadcast from SocketIoManager.destroyConnection by stopping the socket
 * service through SocketIoManager.destroyService. Any other action is only logged.
 */
package com.brirolin.module.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tg.appcommon.android.TGLog;

public final class SocketIoDestroyReceiver extends BroadcastReceiver {

    private static String tag = "_Persistent_SocketIoDestroyReceiver";
    @Override
    public final void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        TGLog.i(tag, "receiver broadcast  action = " + action);

        if ("com.brirolin.socket.io.SOCKET_DESTROY_ACTION".equals(action)) {
            TGLog.i(tag, "receiver broadcast  SOCKET_DESTROY_ACTION");
            // The action string must equal the one SocketIoManager sends.
            SocketIoManager.destroyService(context);
        }


    }
}
