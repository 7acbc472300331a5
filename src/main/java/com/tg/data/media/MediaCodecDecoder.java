package com.tg.data.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import com.tg.appcommon.android.TGLog;

import java.io.IOException;

/**
 * Creates and holds a platform H.264/H.265 decoder for a device codec id (78 H.264, 80 H.265).
 *
 * <p>Decoder mode 0 renders to the given surface; mode 1 decodes to flexible YUV buffers readable
 * with {@code getOutputImage}. After {@link #resetVideoDecoderMode()} the next
 * {@link #initMediaCodec} prefers the platform's software decoder, used when the default
 * (hardware) decoder has failed on a stream.</p>
 */
public class MediaCodecDecoder {

    private static final String TAG = "MediaCodecDecoder";

    public static final int MODE_SURFACE = 0;
    public static final int MODE_BUFFER = 1;

    private MediaCodec mediaCodec;
    private int videoDecoderMode = MODE_SURFACE;
    private boolean preferSoftware = false;
    private String codecName = "";

    public static String mimeOf(int codecId) {
        return codecId == 80 || codecId == 13 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
    }

    public void setVideoDecoderMode(int mode) {
        this.videoDecoderMode = mode;
    }

    public int getVideoDecoderMode() {
        return videoDecoderMode;
    }

    /**
     * Makes the next initMediaCodec choose a software decoder.
     */
    public void resetVideoDecoderMode() {
        preferSoftware = true;
    }

    public synchronized void initMediaCodec(Surface surface, int width, int height, int codecId) throws IOException {
        release();
        String mime = mimeOf(codecId);
        if (width <= 0 || height <= 0) {
            width = 1280;
            height = 720;
        }
        MediaFormat format = MediaFormat.createVideoFormat(mime, width, height);
        if (videoDecoderMode == MODE_BUFFER) {
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        }
        String softwareName = preferSoftware ? findSoftwareDecoder(mime) : null;
        MediaCodec codec = softwareName != null ? MediaCodec.createByCodecName(softwareName) : MediaCodec.createDecoderByType(mime);
        try {
            codec.configure(format, videoDecoderMode == MODE_SURFACE ? surface : null, null, 0);
            codec.start();
        } catch (RuntimeException e) {
            codec.release();
            throw new IOException("configure " + mime + " failed: " + e.getMessage(), e);
        }
        codecName = codec.getName();
        mediaCodec = codec;
        TGLog.i(TAG, "[initMediaCodec] " + codecName + " " + mime + " " + width + "x" + height + " mode " + videoDecoderMode);
    }

    private static String findSoftwareDecoder(String mime) {
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder() || !isSoftwareName(info.getName())) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return info.getName();
                }
            }
        }
        return null;
    }

    private static boolean isSoftwareName(String name) {
        return name.startsWith("OMX.google.") || name.startsWith("c2.android.");
    }

    public MediaCodec getMediaCodec() {
        return mediaCodec;
    }

    public String getCodecName() {
        return codecName;
    }

    /**
     * True when the decoder in use is the platform's software (Google) decoder.
     */
    public boolean isGoogleVideoDecoder() {
        return isSoftwareName(codecName);
    }

    public synchronized void release() {
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (Exception ignore) {
            }
            mediaCodec.release();
            mediaCodec = null;
        }
    }
}
