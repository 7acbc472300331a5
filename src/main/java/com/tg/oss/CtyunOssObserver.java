/*
 * Relays CtyunOssHelper's client events to its result callback, and stays silent when no callback
 * is set. Configure failure and download start are ignored.
 */
package com.tg.oss;

import com.brirolin.iot.core.cloud.storage.Observer;

public final class CtyunOssObserver implements Observer {

    public final CtyunOssHelper helper;

    public CtyunOssObserver(CtyunOssHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onConfiguredSuccess() {
        if (helper.onGetOssResultCallback != null) {
            helper.onGetOssResultCallback.onOssInitSuccess();
        }
    }

    @Override
    public void onConfiguredFailure(int i, String s) {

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
    public void onDownloadFailure(int i, String s, long l) {
        // Lowercasing makes the match case-insensitive and requires a non-null message. For
        // example, code 5 with "Canceled" goes to onOssOtherError("canceled"). Code 5 with
        // "timeout" goes to onOssFailed("timeout", 5).
        s = s.toLowerCase();
        if (helper.onGetOssResultCallback != null
                && (!s.contains("canceled"))
                && (!s.contains("socket closed"))
                && (!s.contains("socket is closed"))) {
            helper.onGetOssResultCallback.onOssFailed(s, i);
        } else {
            if (helper.onGetOssResultCallback != null) {
                helper.onGetOssResultCallback.onOssOtherError(s);
            }
        }
    }
}
