/*
 * Android service that hosts the shared PersistentSocketConnection. Each start or bind reads the
 * user id and notification settings from the intent, gives the user id to the connection, calls
 * create, and registers itself as heart-beat listener. Binding returns the connection's Messenger
 * binder, so clients reach the socket through messages. Destroying the service destroys the
 * connection.
 */
package com.brirolin.module.socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tg.appcommon.android.TGLog;

/**
 * 基于websocket的消息推送组件
 */
@SuppressWarnings("unused")
public class SocketIoConnectionService extends Service implements HeartBeat.HeartBeatListener {


    /**
     * These keys must match the private copies in SocketIoManager, which fills the launch intent.
     */
    public static final String EXT_USER_ID = "EXT_USER_ID";
    public static final String EXT_NOTIFICATION_RES_ID = "EXT_NOTIFICATION_RES_ID";
    public static final String EXT_NOTIFICATION_TITLE = "EXT_NOTIFICATION_TITLE";
    public static final String EXT_NOTIFICATION_SUB_TITLE = "EXT_NOTIFICATION_SUB_TITLE";

    protected String notificationTitle;
    protected String notificationSubTitle;

    /**
     * Reset to zero on each createSocketIo, so a missing extra clears an earlier value. The
     * titles, by contrast, keep their old values when the intent is null.
     */
    protected int notificationIconResId = 0;


    public String tag() {
        return "_Persistent_SocketIoConnectionService";
    }


    public SocketIoConnectionService() {
    }

    public final void createSocketIo(Intent intent) {
        TGLog.i(tag(), "[createSocketIo] ");

        int userId = 0;
        if (intent != null) {
            userId = intent.getIntExtra(EXT_USER_ID, 0);
        }
        notificationIconResId = 0;
        if (intent != null) {
            notificationIconResId = intent.getIntExtra(EXT_NOTIFICATION_RES_ID, 0);
        }

        if (intent != null) {
            notificationTitle = intent.getStringExtra(EXT_NOTIFICATION_TITLE);
            notificationSubTitle = intent.getStringExtra(EXT_NOTIFICATION_SUB_TITLE);
        }

        // Runs on every onStartCommand and onBind, each time against the same singleton.
        PersistentSocketConnection.getInstance(this).setUserId(userId);
        PersistentSocketConnection.getInstance(this).create();
        PersistentSocketConnection.getInstance(this).setExtraHeartBeatListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        TGLog.i(tag(), "[onBind] " + intent);

        createSocketIo(intent);

        return PersistentSocketConnection.getInstance(this).getMessenger().getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TGLog.i(tag(), "onCreate");
    }

    @Override
    public void onDestroy() {
        TGLog.i(tag(), "onDestroy");
        super.onDestroy();

        PersistentSocketConnection.getInstance(this).destroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TGLog.i(tag(), "onStartCommand " + flags + ", " + startId + ", " + intent);

        createSocketIo(intent);

        // START_STICKY lets the system recreate the service after it is killed. Such a restart can
        // pass a null intent, which createSocketIo turns into user id 0.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        TGLog.i(tag(), "[onUnbind] " + intent);

        return super.onUnbind(intent);
    }

    @Override
    public void onHeartBeat() {
    }
}
