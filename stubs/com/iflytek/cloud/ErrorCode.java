// Stand-in for iFlytek MSC's error codes (vendor speech SDK, not served by any registry), written
// from the project's callers.
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech engine is available in this build. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 1;

    private ErrorCode() {
    }
}
