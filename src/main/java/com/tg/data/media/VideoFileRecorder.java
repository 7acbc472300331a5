package com.tg.data.media;

import com.brirolin.base.toolkit.FileUtil;
import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The recording driven by the video decoder ({@link VideoDecoder#recordStart()}): one at a time,
 * written to an MP4 file in the app's files folder. {@link #init} prepares the file,
 * {@link #start} (at the first key frame) lets frames in, {@link #end} finishes it.
 */
public class VideoFileRecorder {

    private static final String TAG = "VideoFileRecorder";
    private static final VideoFileRecorder INSTANCE = new VideoFileRecorder();

    private VideoFileBaseRecorder recorder;
    private volatile boolean started = false;
    private boolean scaleVideo = false;
    private int width;
    private int height;
    private String filePath = "";

    public static VideoFileRecorder getInstance() {
        return INSTANCE;
    }

    public void setScaleVideo(boolean scaleVideo) {
        this.scaleVideo = scaleVideo;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Opens a new file for the device codec id (78 H.264, 80 H.265, 79/10/12 pictures).
     */
    public synchronized boolean init(int deviceCodecId) {
        if (recorder != null) {
            recorder.end();
            recorder = null;
        }
        started = false;
        int codecId;
        if (VideoDecoderFactory.isPictureCodec(deviceCodecId)) {
            recorder = new VideoFileScaleJpgRecorder();
            codecId = deviceCodecId;
        } else {
            recorder = scaleVideo ? new VideoFileScaleRecorder() : (width > 0 && height > 0
                    ? new VideoFileBaseRecorder() : new VideoFileMp4WriterRecorder());
            codecId = deviceCodecId == 80 ? 13 : 1;
        }
        recorder.setWidth(width);
        recorder.setHeight(height);
        String name = "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4";
        File file = FileUtil.getDiskFileDir(GlobalApplicationContext.application(), name);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        filePath = file.getAbsolutePath();
        boolean ok = recorder.begin(filePath, codecId) != 0;
        if (!ok) {
            recorder = null;
        }
        TGLog.i(TAG, "[init] " + filePath + " ok " + ok);
        return ok;
    }

    public synchronized void start() {
        if (recorder != null) {
            started = true;
        }
    }

    public boolean isStartedByDecoder() {
        return started;
    }

    public synchronized void writeVideo(AVFrames frames) {
        if (started && recorder != null) {
            recorder.writeVideo(frames);
        }
    }

    public synchronized void writeAudio(AVFrames frames) {
        if (started && recorder != null) {
            recorder.writeAudio(frames);
        }
    }

    /**
     * Finishes the file. With {@code save} false, or when nothing was recorded, the file is
     * deleted. Returns whether a file was kept.
     */
    public synchronized boolean end(long durationMs, boolean save) {
        started = false;
        if (recorder == null) {
            return false;
        }
        boolean ok = recorder.end();
        recorder = null;
        File file = new File(filePath);
        if (!ok || !save || durationMs <= 0) {
            file.delete();
            ok = false;
        }
        TGLog.i(TAG, "[end] " + filePath + " duration " + durationMs + " kept " + ok);
        return ok;
    }
}
