package com.tg.data.media;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.ByteBuffer;

/**
 * Records at a reduced size: each frame is decoded, scaled to fit within width x height and
 * encoded again as H.264 before it is written.
 */
public class VideoFileScaleRecorder extends VideoFileBaseRecorder {

    private MediaCodecDecoder decoder;
    private MediaCodec encoder;
    private int encodeWidth;
    private int encodeHeight;
    private final MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
    private final MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();

    @Override
    public String getName() {
        return "VideoFileScaleRecorder";
    }

    @Override
    protected String videoMime() {
        return MediaFormat.MIMETYPE_VIDEO_AVC;
    }

    @Override
    public void writeVideo(AVFrames frame) {
        if (frame == null || frame.getData() == null || handle == 0) {
            return;
        }
        try {
            decodeFrame(frame);
        } catch (Exception e) {
            TGLog.e(TAG, "[" + getName() + "][writeVideo] " + e.getMessage());
        }
    }

    /**
     * Decodes one compressed frame and passes every picture it yields to {@link #encodeBitmap}.
     */
    protected void decodeFrame(AVFrames frame) throws Exception {
        if (decoder == null) {
            if (frame.getFlags() != 1) {
                return;
            }
            decoder = new MediaCodecDecoder();
            decoder.setVideoDecoderMode(MediaCodecDecoder.MODE_BUFFER);
            decoder.initMediaCodec(null, width, height, codecId);
        }
        MediaCodec codec = decoder.getMediaCodec();
        int in = codec.dequeueInputBuffer(10000);
        if (in >= 0) {
            ByteBuffer buffer = codec.getInputBuffer(in);
            buffer.clear();
            buffer.put(frame.getData());
            codec.queueInputBuffer(in, 0, frame.getData().length, frame.getTimestamp() * 1000, 0);
        }
        while (true) {
            int out = codec.dequeueOutputBuffer(decodeInfo, 0);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                continue;
            }
            if (out < 0) {
                break;
            }
            Image image = codec.getOutputImage(out);
            if (image != null) {
                Bitmap bitmap = ImageUtil.imageToBitmap(image, width, height);
                image.close();
                encodeBitmap(bitmap, decodeInfo.presentationTimeUs / 1000);
            }
            codec.releaseOutputBuffer(out, false);
        }
    }

    /**
     * Encodes a picture (already no larger than the record size) as H.264.
     */
    protected void encodeBitmap(Bitmap bitmap, long timestampMs) throws Exception {
        if (encoder == null) {
            encodeWidth = Math.max(2, toEven(bitmap.getWidth()));
            encodeHeight = Math.max(2, toEven(bitmap.getHeight()));
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, encodeWidth, encodeHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            format.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(500_000, encodeWidth * encodeHeight * 3));
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
        }
        if (bitmap.getWidth() != encodeWidth || bitmap.getHeight() != encodeHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, encodeWidth, encodeHeight, true);
        }
        int in = encoder.dequeueInputBuffer(10000);
        if (in >= 0) {
            Image image = encoder.getInputImage(in);
            if (image != null) {
                fillImage(image, bitmap);
                encoder.queueInputBuffer(in, 0, encodeWidth * encodeHeight * 3 / 2, timestampMs * 1000, 0);
            }
        }
        drainEncoder();
    }

    private void drainEncoder() {
        while (true) {
            int out = encoder.dequeueOutputBuffer(encodeInfo, 0);
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                continue;
            }
            if (out < 0) {
                return;
            }
            ByteBuffer buffer = encoder.getOutputBuffer(out);
            if (buffer != null && encodeInfo.size > 0) {
                byte[] bytes = new byte[encodeInfo.size];
                buffer.position(encodeInfo.offset);
                buffer.get(bytes);
                boolean key = (encodeInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
                writeEncodedVideo(bytes, encodeInfo.presentationTimeUs / 1000, key);
            }
            encoder.releaseOutputBuffer(out, false);
        }
    }

    /**
     * Writes an ARGB bitmap into a YUV 4:2:0 encoder input image (BT.601).
     */
    private static void fillImage(Image image, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuf = planes[0].getBuffer();
        ByteBuffer uBuf = planes[1].getBuffer();
        ByteBuffer vBuf = planes[2].getBuffer();
        int yRow = planes[0].getRowStride();
        int yPix = planes[0].getPixelStride();
        int uvRow = planes[1].getRowStride();
        int uvPix = planes[1].getPixelStride();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xFF;
                int g = (c >> 8) & 0xFF;
                int b = c & 0xFF;
                yBuf.put(y * yRow + x * yPix, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int index = (y / 2) * uvRow + (x / 2) * uvPix;
                    uBuf.put(index, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    vBuf.put(index, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
    }

    @Override
    public boolean end() {
        if (encoder != null) {
            drainEncoder();
        }
        boolean ok = super.end();
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        if (encoder != null) {
            try {
                encoder.stop();
            } catch (Exception ignore) {
            }
            encoder.release();
            encoder = null;
        }
        return ok;
    }
}
