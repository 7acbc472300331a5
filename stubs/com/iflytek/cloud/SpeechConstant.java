// Stand-in for iFlytek MSC's parameter keys (vendor speech SDK, not served by any registry),
// written from the project's callers.
package com.iflytek.cloud;

public final class SpeechConstant {
    /** Setting this key to null clears all parameters. */
    public static final String PARAMS = "params";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String STREAM_TYPE = "stream_type";
    public static final String KEY_REQUEST_FOCUS = "request_audio_focus";
    public static final String SAMPLE_RATE = "sample_rate";
    public static final String AUDIO_FORMAT = "audio_format";
    public static final String VOICE_NAME = "voice_name";
    public static final String SPEED = "speed";
    public static final String PITCH = "pitch";
    public static final String VOLUME = "volume";
    public static final String TTS_AUDIO_PATH = "tts_audio_path";

    private SpeechConstant() {
    }
}
