// Stand-in for the Aliyun Mobile Push service (vendor SDK, not served by any registry), written
// from the project's callers. There is no push service here: register() answers onFailed on the
// main thread, so no device is ever registered and getDeviceId() returns null.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CloudPushService {

    public static final String ERROR_NO_SERVICE = "PUSH_NO_SERVICE";

    /** The id of a registered device; null, since registration cannot succeed here. */
    public String getDeviceId() {
        return null;
    }

    public void register(Context context, CommonCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailed(ERROR_NO_SERVICE, "Aliyun push service is not available in this build"));
    }
}
