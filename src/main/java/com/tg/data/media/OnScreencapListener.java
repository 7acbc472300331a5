package com.tg.data.media;

/**
 * Progress of a recording made by the video decoder through {@link VideoFileRecorder}.
 */
public interface OnScreencapListener {

    void recordStart(boolean success);

    void recordingUpdate(long durationMs);

    void recordEnd(boolean success);
}
