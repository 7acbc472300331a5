package com.tg.data.media;

/**
 * Records when the picture size is not known yet: the size is read from the stream's SPS at the
 * first key frame instead of being set by the caller.
 */
public class VideoFileMp4WriterRecorder extends VideoFileBaseRecorder {

    @Override
    public String getName() {
        return "VideoFileMp4WriterRecorder";
    }

    @Override
    public long begin(String path, int codecId) {
        width = 0;
        height = 0;
        return super.begin(path, codecId);
    }
}
