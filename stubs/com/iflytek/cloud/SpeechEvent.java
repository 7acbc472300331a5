// Stand-in for iFlytek MSC's event ids and bundle keys (vendor speech SDK, not served by any
// registry), written from the project's callers (SynthesizerListener.onEvent).
package com.iflytek.cloud;

public final class SpeechEvent {
    public static final int EVENT_SESSION_ID = 1;
    public static final int EVENT_TTS_BUFFER = 2;
    public static final String KEY_EVENT_SESSION_ID = "session_id";
    public static final String KEY_EVENT_TTS_BUFFER = "buffer";

    private SpeechEvent() {
    }
}
