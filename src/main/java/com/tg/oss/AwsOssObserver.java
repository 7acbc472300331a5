/*
 * Passes ObjectStorageAWS events to the AwsOssHelper's result callback when one is set. Init and
 * download successes are forwarded, and configure failure and download start are dropped. Failures
 * go to either onOssFailed or onOssOtherError, depending on the message text.
 */
package com.tg.oss;

import com.brirolin.iot.core.cloud.storage.Observer;

public final class AwsOssObserver implements Observer {

    public final AwsOssHelper helper;

    public AwsOssObserver(AwsOssHelper helper) {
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
        // The message is lowercased first, so it must be non-null. "Canceled", "socket closed" and
        // "socket is closed" each route to onOssOtherError; any other text reaches onOssFailed
        // with the code.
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
