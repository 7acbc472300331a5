// Stand-in for the Aliyun Mobile Push result callback (vendor SDK, not served by any registry),
// written from the project's callers.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
