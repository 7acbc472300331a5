package com.tg.data.media;

/**
 * Told when the decoded video size changes.
 */
public interface OnMediaFormatChangedListener {

    void onMediaFormatChanged();
}
