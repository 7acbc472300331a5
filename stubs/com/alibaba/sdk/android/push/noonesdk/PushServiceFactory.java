// Stand-in for the Aliyun Mobile Push factory (vendor SDK, not served by any registry), written
// from the project's callers: one CloudPushService and one PushControlService per process.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.PushControlService;

public final class PushServiceFactory {

    private static final CloudPushService CLOUD = new CloudPushService();
    private static final PushControlService CONTROL = new PushControlService();

    private PushServiceFactory() {
    }

    /** Nothing to set up: there is no push channel in this build (see CloudPushService). */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return CLOUD;
    }

    public static PushControlService getPushControlService() {
        return CONTROL;
    }
}
