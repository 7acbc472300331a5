// Stand-in for the Aliyun Mobile Push message service base (vendor SDK, not served by any
// registry), written from its caller, the project's subclass: a started Service whose callbacks
// the push channel would invoke. With no push channel here nothing starts it; if started, it
// stops itself.
package com.alibaba.sdk.android.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import java.util.Map;

public abstract class AliyunMessageIntentService extends Service {

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary,
            Map<String, String> extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
            Map<String, String> extraMap, int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary,
            String extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary,
            String extraMap);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
