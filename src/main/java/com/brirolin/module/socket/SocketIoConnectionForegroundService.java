package com.brirolin.module.socket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.tg.appcommon.android.TGLog;

/**
 * The persistent connection kept in a foreground service, with the notification given by the
 * launch extras, so the system keeps it alive in the background.
 */
public class SocketIoConnectionForegroundService extends SocketIoConnectionService {
    private static final String CHANNEL_ID = "socket_io_connection";
    private static final int NOTIFICATION_ID = 0x5001;

    @Override
    public String tag() {
        return "_Persistent_SocketIoConnectionForegroundService";
    }

    private void startForegroundNotification() {
        try {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        TextUtils.isEmpty(notificationTitle) ? "Connection" : notificationTitle,
                        NotificationManager.IMPORTANCE_LOW));
            }
            int icon = notificationIconResId != 0 ? notificationIconResId : android.R.drawable.stat_notify_sync;
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(icon)
                    .setContentTitle(notificationTitle)
                    .setContentText(notificationSubTitle)
                    .setOngoing(true)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        } catch (Throwable e) {
            TGLog.i(tag(), "[startForegroundNotification] " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = super.onBind(intent);
        startForegroundNotification();
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        startForegroundNotification();
        return result;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}
