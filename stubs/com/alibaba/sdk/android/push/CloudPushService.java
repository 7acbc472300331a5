// Stand-in for the Aliyun Mobile Push service (vendor SDK, not served by any registry), written
// from the project's callers. There is no push server here: register() registers this install at
// once (answering onSuccess on the main thread) with a device id of its own, which getDeviceId()
// then returns (null before registration), as the vendor SDK does; no message is ever pushed.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CloudPushService {

    public static final String ERROR_NO_SERVICE = "PUSH_NO_SERVICE";

    private volatile String deviceId;

    /** The id of this registered install; null until register() succeeded. */
    public String getDeviceId() {
        return deviceId;
    }

    public void register(Context context, CommonCallback callback) {
        if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceId));
    }
}
