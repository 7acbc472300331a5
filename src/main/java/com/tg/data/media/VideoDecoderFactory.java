package com.tg.data.media;

import com.tg.data.http.entity.AVFrames;

/**
 * Picks the video decoder for a device codec id.
 */
public final class VideoDecoderFactory {

    private VideoDecoderFactory() {
    }

    public static boolean isPictureCodec(int codecId) {
        return codecId == AVFrames.MEDIA_CODEC_VIDEO_MJPEG
                || codecId == AVFrames.MEDIA_CODEC_VIDEO_IJPG
                || codecId == 12;
    }

    /**
     * Picture codecs (MJPEG 79, JPEG 10 and 12) are drawn as bitmaps; H.264/H.265 go to the
     * MediaCodec (or native soft) decoder.
     */
    public static VideoDecoder create(int codecId, boolean videoCapabilityEnable) {
        if (isPictureCodec(codecId)) {
            return new MjpegVideoDecoder(videoCapabilityEnable);
        }
        return new DefaultVideoDecoder();
    }
}
