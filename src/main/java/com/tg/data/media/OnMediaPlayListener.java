package com.tg.data.media;

public interface OnMediaPlayListener {

    void onMediaPlayChanged(boolean isStart);

    void onMediaPlayFirstTimestamp(long pts);

    void onMediaPlayUpdated(long pts);

    void onMediaCloudPlayUpdated(long pts);
}
