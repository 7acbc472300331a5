package com.tg.data.media;

import com.tg.data.http.entity.AVFrames;

/**
 * Receives what {@link CloudDecodeThread} parses out of a cloud-storage file.
 */
public interface OnCloudDecodeListener {

    void onCloudDecodeVideoData(AVFrames avFrames);

    void onCloudDecodeAudioData(AVFrames avFrames);

    void onCloudDecodeFileError();

    void onCloudDecodeFileStart();
}
