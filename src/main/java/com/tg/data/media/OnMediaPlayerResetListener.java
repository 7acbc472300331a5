package com.tg.data.media;

/**
 * Told when the video decoder failed and the player must be reset; the argument is the frame's
 * sub type (camera index).
 */
public interface OnMediaPlayerResetListener {

    void onMediaPlayerReset(int subType);
}
