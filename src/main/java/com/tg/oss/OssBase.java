package com.tg.oss;

import android.content.Context;

import com.tg.data.http.entity.OssTokenBean;

/**
 * Base of the legacy object-storage helpers (Aliyun, AWS, CTyun): keeps the context, the token
 * last given to {@link #ossInit} and the result callback the observers report to.
 */
@Deprecated
public abstract class OssBase {

    /** Results of the helper: init, downloaded bytes, failures. */
    public interface OnGetOssResultCallback {
        void onOssInitSuccess();

        void onOssSuccess(byte[] data, long time);

        void onOssFailed(String message, int code);

        void onOssOtherError(String message);
    }

    protected final Context mContext;
    protected OssTokenBean ossTokenBean;
    public OnGetOssResultCallback onGetOssResultCallback;

    public OssBase(Context context) {
        this.mContext = context;
    }

    public void setOnGetOssResultCallback(OnGetOssResultCallback callback) {
        this.onGetOssResultCallback = callback;
    }

    public void ossInit(OssTokenBean ossTokenBean) {
        this.ossTokenBean = ossTokenBean;
    }

    public abstract void getFileOjectKey(String objectKey, long timeOut);

    public abstract void onCancelTask();

    public abstract void onDestroy();
}
