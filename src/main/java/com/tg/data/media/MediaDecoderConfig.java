package com.tg.data.media;

import com.brirolin.core.video.TGPlayer;
import com.tg.appcommon.android.TGLog;

/**
 * Process-wide switches of the media decoders (soft decoder, audio AGC, noise suppression).
 */
public class MediaDecoderConfig {

    private static final String TAG = "MediaDecoderConfig";
    private static final MediaDecoderConfig INSTANCE = new MediaDecoderConfig();

    private volatile boolean useSoftDecoder = false;
    private volatile boolean useAudioAgc = false;
    private volatile boolean supportNoiseSuppression8K = false;
    private volatile boolean supportNoiseSuppression16K = false;

    public static MediaDecoderConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Routes the native video core's log lines into TGLog. The native core is optional: without
     * it the soft decoder is unavailable and this only logs that.
     */
    public static void initNativeLog() {
        try {
            TGPlayer.setLogListener((level, text) -> TGLog.i("TGVideoCore", "[" + level + "] " + text));
        } catch (LinkageError e) {
            TGLog.i(TAG, "[initNativeLog] native video core not available: " + e);
        }
    }

    public boolean isUseSoftDecoder() {
        return useSoftDecoder;
    }

    public void setUseSoftDecoder(boolean useSoftDecoder) {
        this.useSoftDecoder = useSoftDecoder;
    }

    public boolean isUseAudioAgc() {
        return useAudioAgc;
    }

    public void setUseAudioAgc(boolean useAudioAgc) {
        this.useAudioAgc = useAudioAgc;
    }

    public boolean isSupportNoiseSuppression8K() {
        return supportNoiseSuppression8K;
    }

    public void setSupportNoiseSuppression8K(boolean support) {
        this.supportNoiseSuppression8K = support;
    }

    public boolean isSupportNoiseSuppression16K() {
        return supportNoiseSuppression16K;
    }

    public void setSupportNoiseSuppression16K(boolean support) {
        this.supportNoiseSuppression16K = support;
    }
}
