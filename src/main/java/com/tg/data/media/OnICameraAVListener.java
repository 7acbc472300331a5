package com.tg.data.media;

import com.tg.data.http.entity.AVFrames;

/**
 * Receives the audio and video frames a camera connection delivers.
 */
public interface OnICameraAVListener {

    void receiveVideoData(AVFrames avFrames);

    /**
     * Frames of the secondary (sub) stream.
     */
    @Deprecated
    void receiveSubVideoData(AVFrames avFrames);

    void receiveAudioData(AVFrames avFrames);
}
