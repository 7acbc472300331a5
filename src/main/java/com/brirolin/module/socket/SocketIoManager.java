/*
 * Static entry points for starting and stopping the socket services. A flag in private
 * SharedPreferences picks the foreground or the plain service class. Launch and destroy both read
 * this flag, so changing it between them makes destroy stop a different class than the one
 * launched. Remote services are bound through RtcIProcess with an intent carrying user and
 * notification extras. The local service is bound after its device IP is stored. Each launch and
 * destroy catches any exception and only logs it.
 */
package com.brirolin.module.socket;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.module.camera.webrtc.RtcIProcess;
import com.tg.appcommon.android.TGLog;

/**
 * 基于websocket的消息推送组件
 */
@SuppressWarnings("unused")
public class SocketIoManager {

    /**
     * These keys must stay equal to the ones SocketIoConnectionService reads.
     */
    private static final String EXT_USER_ID = "EXT_USER_ID";
    private static final String EXT_NOTIFICATION_RES_ID = "EXT_NOTIFICATION_RES_ID";
    private static final String EXT_NOTIFICATION_TITLE = "EXT_NOTIFICATION_TITLE";
    private static final String EXT_NOTIFICATION_SUB_TITLE = "EXT_NOTIFICATION_SUB_TITLE";

    private static final String tag = "_Persistent_SocketIoManager";

    private static final String SP_KEY_USE_FOREGROUND = "SP_KEY_USE_FOREGROUND";
    private static final String SP_NAME = "SocketIoLauncherFile";

    /**
     * A null context or an unset flag gives false, which selects the plain service.
     */
    public static boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(SP_KEY_USE_FOREGROUND, false);
    }

    /**
     * commit writes synchronously, so a launch right after this sees the new value. Unlike
     * isForeground, this method does not accept a null context.
     */
    public static void setForeground(Context context, boolean foreground) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(SP_KEY_USE_FOREGROUND, foreground);
        editor.commit();
    }

    /**
     * Sends an implicit broadcast with the destroy action instead of stopping the service
     * directly. SocketIoDestroyReceiver handles that action.
     */
    public static void destroyConnection(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.brirolin.socket.io.SOCKET_DESTROY_ACTION");
        context.sendBroadcast(intent);
    }

    public static void launchLocalServiceByIp(Context context, String ip) {
        // A null or empty ip returns early and leaves both the stored IP and any running local
        // service unchanged.
        if (TextUtils.isEmpty(ip)) {
            TGLog.i(tag, "launchLocalServiceByIp: ip is empty");
            return;
        }
        PersistentConnection.setLocalDeviceIp(ip);
        launchLocalService(context);
    }

    public static void launchLocalService(Context context) {
        try {
            // The foreground flag is only logged here, since the local service class is fixed.
            TGLog.i(tag, "[launchLocalService]: useForeground = " + isForeground(context));
            Intent intent = new Intent(context, LocalSocketIoConnectionService.class);
            RtcIProcess.getInstance().connectLocalService(context, intent);
        } catch (Exception e) {
            TGLog.i(tag, "[launchLocalService]: error " + Log.getStackTraceString(e));
        }
    }

    public static void destroyLocalService(Context context) {
        try {
            // The service is unbound first and then stopped. A service that is both started and
            // bound is not destroyed while clients stay bound.
            RtcIProcess.getInstance().unbindLocalService(context);
            Intent intent = new Intent(context, LocalSocketIoConnectionService.class);
            context.stopService(intent);
        } catch (Exception e) {
            TGLog.i(tag, "[destroyLocalService]: error " + Log.getStackTraceString(e));
        }
    }

    public static void launchService(Context context, int userId, int notificationIconResId, String notificationTitle, String notificationSubTitle) {
        try {

            boolean useForeground = isForeground(context);
            TGLog.i(tag, "launchService: useForeground = " + useForeground);
            Intent intent = new Intent(context, useForeground ? SocketIoConnectionForegroundService.class : SocketIoConnectionService.class);
            intent.putExtra(EXT_USER_ID, userId);
            intent.putExtra(EXT_NOTIFICATION_RES_ID, notificationIconResId);
            intent.putExtra(EXT_NOTIFICATION_TITLE, notificationTitle);
            intent.putExtra(EXT_NOTIFICATION_SUB_TITLE, notificationSubTitle);
            RtcIProcess.getInstance().connectService(context, intent);
        } catch (Exception e) {
            TGLog.i(tag, "launchService: error " + Log.getStackTraceString(e));
        }
    }


    public static void destroyService(Context context) {
        try {

            boolean useForeground = isForeground(context);
            TGLog.i(tag, "destroyService: useForeground = " + useForeground);

            // Unbinds using the application context from GlobalApplicationContext, not the given
            // context, and then stops the chosen class.
            RtcIProcess.getInstance().unbindService(GlobalApplicationContext.application());
            Intent intent = new Intent(context, useForeground ? SocketIoConnectionForegroundService.class : SocketIoConnectionService.class);
            context.stopService(intent);
        } catch (Exception e) {
            TGLog.i(tag, "destroyService: error " + Log.getStackTraceString(e));
        }
    }

}
