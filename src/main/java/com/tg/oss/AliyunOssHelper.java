/*
 * Wraps an ObjectStorageAli client behind OssBase. ossInit converts the token and configures the
 * client with an observer that reports back through this helper. getFileOjectKey then requests
 * downloads. Until ossInit has run, the client is null, so downloads and destroy do nothing.
 */
package com.tg.oss;

import android.content.Context;

import com.brirolin.iot.core.cloud.storage.StorageAccessToken;
import com.brirolin.iot.core.cloud.storage.impl.ObjectStorageAli;
import com.tg.data.http.entity.OssTokenBean;

@Deprecated
public class AliyunOssHelper extends OssBase {

    private static final String TAG = "OssMgr#" + AliyunOssHelper.class.getSimpleName();

    private ObjectStorageAli objectStorage;

    public AliyunOssHelper(Context context) {
        super(context);
    }

    @Override
    public void onCancelTask() {
    }

    @Override
    public void getFileOjectKey(final String objectKey, long timeOut) {
        if (objectStorage != null) {
            objectStorage.download(objectKey, timeOut);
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
        objectStorage = new ObjectStorageAli();
        StorageAccessToken token = StorageAccessToken.Companion.fromDeprecated(ossTokenBean);
        objectStorage.configure(mContext, token, new AliyunOssObserver(this));
    }
}
