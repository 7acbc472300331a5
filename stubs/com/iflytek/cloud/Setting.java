// Stand-in for iFlytek MSC's global settings (vendor speech SDK, not served by any registry),
// written from the project's callers.
package com.iflytek.cloud;

public final class Setting {

    private static volatile boolean showLog = true;

    private Setting() {
    }

    public static void setShowLog(boolean show) {
        showLog = show;
    }
}
