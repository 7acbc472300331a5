/*
 * Turns storage client events into calls on the owning helper's result callback, and does nothing
 * when that callback is null. Configure success and download success are passed on. Configure
 * failure and download start are ignored. Download failures are split into real failures and
 * errors that look like cancellation.
 */
package com.tg.oss;

import com.brirolin.iot.core.cloud.storage.Observer;

public final class AliyunOssObserver implements Observer {

    public final AliyunOssHelper helper;

    public AliyunOssObserver(AliyunOssHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onConfiguredSuccess() {
        if (helper.onGetOssResultCallback != null) {
            helper.onGetOssResultCallback.onOssInitSuccess();
        }
    }

    @Override
    public void onConfiguredFailure(int err, String err_msg) {

    }

    @Override
    public void onDownloadStart(long l) {

    }

    @Override
    public void onDownloadSuccess(byte[] bytes, long l) {
        if (helper.onGetOssResultCallback != null) {
            helper.onGetOssResultCallback.onOssSuccess(bytes, l);
        }
    }

    @Override
    public void onDownloadFailure(int err, String err_msg, long l) {
        // The message must be non-null, because it is lowercased before any check. The callback
        // gets the lowercased text. For example, "Socket Closed by peer" becomes "socket closed by
        // peer" and goes to onOssOtherError rather than onOssFailed.
        err_msg = err_msg.toLowerCase();
        // err_msg包含有canceled?判断有点滥用，无法排除socket异常，所以这里需要全面判断
        if (helper.onGetOssResultCallback != null &&
                (!err_msg.contains("canceled"))
                && (!err_msg.contains("socket closed"))
                && (!err_msg.contains("socket is closed"))) {
            helper.onGetOssResultCallback.onOssFailed(err_msg, err);
        } else {
            if (helper.onGetOssResultCallback != null) {
                helper.onGetOssResultCallback.onOssOtherError(err_msg);
            }
        }
    }
}
