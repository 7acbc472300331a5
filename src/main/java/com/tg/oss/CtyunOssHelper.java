/*
 * Drives an ObjectStorageAWS client for Ctyun storage through the OssBase interface. ossInit
 * converts the token and configures the client with a CtyunOssObserver bound to this helper.
 * Downloads requested through getFileOjectKey report back via that observer. No platform override
 * is applied to the token. Before ossInit, the client is null and calls are skipped.
 */
package com.tg.oss;

import android.content.Context;
import android.os.Looper;

import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.iot.core.cloud.storage.StorageAccessToken;
import com.brirolin.iot.core.cloud.storage.impl.ObjectStorageAWS;
import com.tg.data.http.entity.OssTokenBean;

@Deprecated
public class CtyunOssHelper extends OssBase {

    private static final String TAG = "OssMgr#CTYun";
    private ObjectStorageAWS objectStorage;

    public CtyunOssHelper(Context context) {
        super(context);
    }

    @Override
    public void onCancelTask() {
    }

    @Override
    public void getFileOjectKey(final String objectKey, long timeOut) {
        // Main-thread callers are moved onto TGThreadPool, and the null check is made when the
        // task runs. Other threads download directly.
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
        objectStorage.configure(mContext, token, new CtyunOssObserver(this));
    }
}
