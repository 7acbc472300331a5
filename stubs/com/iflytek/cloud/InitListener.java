// Stand-in for iFlytek MSC's engine-init listener (vendor speech SDK, not served by any registry),
// written from the project's callers (a Kotlin lambda).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
