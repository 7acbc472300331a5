package com.tg.data.media;

/**
 * Told when the first frame after an over-scale (zoom) marker has been rendered.
 */
public interface OnMediaScaleChangedListener {

    void onMediaScaleChanged();
}
