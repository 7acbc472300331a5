/*
 * Wraps an ObjectStorageAWS client behind OssBase. ossInit converts the token and configures the
 * client with an AwsOssObserver tied to this helper. getFileOjectKey then requests downloads,
 * whose results come back through that observer. Until ossInit runs, the client is null, so
 * downloads and destroy are skipped.
 */
package com.tg.oss;

import android.content.Context;
import android.os.Looper;

import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.iot.core.cloud.storage.StorageAccessToken;
import com.brirolin.iot.core.cloud.storage.impl.ObjectStorageAWS;
import com.tg.data.http.entity.OssTokenBean;

@Deprecated
public class AwsOssHelper extends OssBase {
    private static final String TAG = "OssMgr#_" + AwsOssHelper.class.getSimpleName();

    private ObjectStorageAWS objectStorage;

    public AwsOssHelper(Context context) {
        super(context);
    }

    @Override
    public void onCancelTask() {
    }

    @Override
    public void getFileOjectKey(String objectKey, long timeOut) {
        // A call made on the main thread is handed to TGThreadPool, while other threads call
        // download directly. The null check inside the task runs when the task executes, not when
        // it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TGThreadPool.execute(() -> {
                if (objectStorage != null) {
                    objectStorage.download(objectKey, timeOut);
                }
            });
        } else {
            if (objectStorage != null) {
                objectStorage.download(objectKey, timeOut);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (objectStorage != null) {
            objectStorage.destroy();
        }
    }

    @Override
    public void ossInit(OssTokenBean ossTokenBean) {
        super.ossInit(ossTokenBean);
        objectStorage = new ObjectStorageAWS();
        StorageAccessToken token = StorageAccessToken.Companion.fromDeprecated(ossTokenBean);
        // Overwrites the converted token's platform with an empty string before configuring. The
        // Ctyun helper uses the same client class but skips this step.
        token.setPlatform("");
        objectStorage.configure(mContext, token, new AwsOssObserver(this));
    }
}
