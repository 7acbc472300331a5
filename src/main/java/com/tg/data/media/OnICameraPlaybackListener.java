package com.tg.data.media;

/**
 * Told the timestamp (ms) of the next part during SD-card playback.
 */
public interface OnICameraPlaybackListener {

    void receivePlaybackNext(long timestampMs);
}
