package com.tg.data.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.tg.appcommon.android.TGLog;
import com.tg.data.http.entity.AVFrames;

import java.nio.ByteBuffer;

/**
 * Decodes ADTS AAC frames to 16-bit little-endian PCM with the platform AAC decoder. The codec is
 * configured from the first frame's ADTS header; every decoded buffer is handed to the listener
 * as an {@link AVFrames} with the input frame's flags and timestamp.
 */
public class AacDecoder {

    private static final String TAG = "AacDecoder";
    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AAC;
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000, 7350};

    public interface OnAacDecoderListener {
        void onDecoded(AVFrames pcmFrame);
    }

    private MediaCodec codec;
    private volatile boolean started = false;
    private OnAacDecoderListener listener;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    public void setOnAacDecoderListener(OnAacDecoderListener listener) {
        this.listener = listener;
    }

    public boolean isDecoderReady() {
        return started;
    }

    public synchronized void start() {
        started = true;
    }

    public synchronized void decode(AVFrames frame) {
        if (!started || frame == null || frame.getData() == null || frame.getData().length == 0) {
            return;
        }
        byte[] data = frame.getData();
        try {
            if (codec == null) {
                codec = createCodec(data);
                if (codec == null) {
                    return;
                }
            }
            int inIndex = codec.dequeueInputBuffer(10000);
            if (inIndex >= 0) {
                ByteBuffer input = codec.getInputBuffer(inIndex);
                if (input != null) {
                    input.clear();
                    input.put(data, 0, data.length);
                    codec.queueInputBuffer(inIndex, 0, data.length, frame.getTimestamp() * 1000, 0);
                }
            }
            drain(frame);
        } catch (Exception e) {
            TGLog.e(TAG, "[decode] " + e.getMessage());
        }
    }

    private void drain(AVFrames source) {
        while (true) {
            int outIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
            if (outIndex < 0) {
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    continue;
                }
                return;
            }
            ByteBuffer output = codec.getOutputBuffer(outIndex);
            if (output != null && bufferInfo.size > 0) {
                byte[] pcm = new byte[bufferInfo.size];
                output.position(bufferInfo.offset);
                output.get(pcm, 0, bufferInfo.size);
                AVFrames pcmFrame = new AVFrames(source.getFlags(), pcm, source.getTimestamp());
                pcmFrame.setTimes(source.getTimes());
                pcmFrame.setSortNo(source.getSortNo());
                OnAacDecoderListener l = listener;
                if (l != null) {
                    l.onDecoded(pcmFrame);
                }
            }
            codec.releaseOutputBuffer(outIndex, false);
        }
    }

    /**
     * Reads sample rate and channel count from the ADTS header (profile in bits 16-17, rate index
     * in bits 18-21, channels in bits 23-25).
     */
    private MediaCodec createCodec(byte[] adts) throws Exception {
        if (adts.length < 7 || (adts[0] & 0xFF) != 0xFF || (adts[1] & 0xF0) != 0xF0) {
            TGLog.i(TAG, "[createCodec] not an ADTS frame");
            return null;
        }
        int profile = ((adts[2] & 0xC0) >> 6) + 1;
        int rateIndex = (adts[2] & 0x3C) >> 2;
        int channels = ((adts[2] & 0x01) << 2) | ((adts[3] & 0xC0) >> 6);
        int sampleRate = rateIndex < SAMPLE_RATES.length ? SAMPLE_RATES[rateIndex] : 16000;
        if (channels == 0) {
            channels = 1;
        }
        MediaFormat format = MediaFormat.createAudioFormat(MIME, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
        byte[] csd = new byte[]{
                (byte) ((profile << 3) | (rateIndex >> 1)),
                (byte) (((rateIndex & 0x01) << 7) | (channels << 3))
        };
        format.setByteBuffer("csd-0", ByteBuffer.wrap(csd));
        MediaCodec c = MediaCodec.createDecoderByType(MIME);
        try {
            c.configure(format, null, null, 0);
            c.start();
        } catch (Exception e) {
            c.release();
            throw e;
        }
        TGLog.i(TAG, "[createCodec] " + sampleRate + " Hz, " + channels + " ch");
        return c;
    }

    public synchronized void stop() {
        started = false;
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception ignore) {
            }
            codec.release();
            codec = null;
        }
    }
}
