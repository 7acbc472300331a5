package com.tg.data.media;

/**
 * PCM helpers.
 */
public final class AudioUtils {

    private AudioUtils() {
    }

    /**
     * Halves the rate of 16 kHz 16-bit little-endian mono PCM to 8 kHz. Each output sample is the
     * mean of two input samples, which also low-pass filters before decimating.
     */
    public static byte[] PcmResample16kTo8k(byte[] pcm16k) {
        if (pcm16k == null) {
            return null;
        }
        int inSamples = pcm16k.length / 2;
        int outSamples = inSamples / 2;
        byte[] out = new byte[outSamples * 2];
        for (int i = 0; i < outSamples; i++) {
            int p = i * 4;
            int s1 = (short) ((pcm16k[p] & 0xFF) | (pcm16k[p + 1] << 8));
            int s2 = (short) ((pcm16k[p + 2] & 0xFF) | (pcm16k[p + 3] << 8));
            int s = (s1 + s2) / 2;
            out[i * 2] = (byte) s;
            out[i * 2 + 1] = (byte) (s >> 8);
        }
        return out;
    }

    public static short[] toShorts(byte[] pcm) {
        short[] out = new short[pcm.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (short) ((pcm[i * 2] & 0xFF) | (pcm[i * 2 + 1] << 8));
        }
        return out;
    }

    public static byte[] toBytes(short[] pcm) {
        byte[] out = new byte[pcm.length * 2];
        for (int i = 0; i < pcm.length; i++) {
            out[i * 2] = (byte) pcm[i];
            out[i * 2 + 1] = (byte) (pcm[i] >> 8);
        }
        return out;
    }
}
