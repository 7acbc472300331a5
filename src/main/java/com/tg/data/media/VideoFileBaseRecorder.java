package com.tg.data.media;

import android.media.MediaFormat;

import com.brirolin.core.video.Mp4Core;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

/**
 * Records H.264/H.265 frames and 16-bit PCM into an MP4 file at the size set with
 * {@link #setWidth}/{@link #setHeight}. Recorder codec ids: 1 H.264, 13 H.265 (see
 * DeviceScreenRecord.codecId).
 */
public class VideoFileBaseRecorder {

    protected static final String TAG = "VideoFileRecorder";

    protected int width;
    protected int height;
    protected int codecId;
    protected long handle = 0;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getName() {
        return "VideoFileBaseRecorder";
    }

    protected String videoMime() {
        return codecId == 13 || codecId == 80 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
    }

    /**
     * Opens {@code path}; returns the recording handle, 0 on failure.
     */
    public long begin(String path, int codecId) {
        this.codecId = codecId;
        handle = Mp4Core.open(path, videoMime(), toEven(width), toEven(height));
        TGLog.i(TAG, "[" + getName() + "][begin] " + path + " codec " + codecId + " " + width + "x" + height + " handle " + handle);
        return handle;
    }

    public void writeVideo(AVFrames frame) {
        Mp4Core.Writer writer = Mp4Core.writer(handle);
        if (writer != null && frame != null) {
            writer.writeVideo(frame.getData(), frame.getTimestamp(), frame.getFlags() == 1);
        }
    }

    /**
     * Audio frames carry 16-bit PCM; flag 10 is 16 kHz, anything else 8 kHz.
     */
    public void writeAudio(AVFrames frame) {
        Mp4Core.Writer writer = Mp4Core.writer(handle);
        if (writer != null && frame != null) {
            writer.writeAudioPcm(frame.getData(), frame.getTimestamp(), frame.getFlags() == 10 ? 16000 : 8000);
        }
    }

    protected void writeEncodedVideo(byte[] data, long timestampMs, boolean keyFrame) {
        Mp4Core.Writer writer = Mp4Core.writer(handle);
        if (writer != null) {
            writer.writeVideo(data, timestampMs, keyFrame);
        }
    }

    /**
     * Finishes the file; true when it holds video.
     */
    public boolean end() {
        long h = handle;
        handle = 0;
        boolean ok = Mp4Core.close(h);
        TGLog.i(TAG, "[" + getName() + "][end] " + ok);
        return ok;
    }

    protected static int toEven(int v) {
        return v - (v & 1);
    }
}
