package com.tg.data.media;

/**
 * Told when {@link CloudDecodeThread} has no more downloaded data to parse.
 */
public interface OnCloudDecodeEmptyListener {

    void onCloudDecodeEmpty();
}
