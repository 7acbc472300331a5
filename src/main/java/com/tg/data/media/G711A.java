package com.tg.data.media;

/**
 * G.711 A-law codec working on 16-bit little-endian PCM byte arrays.
 */
public class G711A {

    /**
     * Encodes {@code length} bytes of PCM starting at {@code offset} into {@code out}, one byte per
     * sample, and returns the number of bytes written.
     */
    public int encode(byte[] pcm, int offset, int length, byte[] out) {
        int samples = Math.min(length / 2, out.length);
        for (int i = 0; i < samples; i++) {
            int p = offset + i * 2;
            int sample = (short) ((pcm[p] & 0xFF) | (pcm[p + 1] << 8));
            out[i] = G711Code.linearToALaw(sample);
        }
        return samples;
    }

    /**
     * Decodes {@code length} A-law bytes starting at {@code offset} into little-endian PCM in
     * {@code out} (two bytes per sample) and returns the number of bytes written.
     */
    public int decode(byte[] g711, int offset, int length, byte[] out) {
        int samples = Math.min(length, out.length / 2);
        for (int i = 0; i < samples; i++) {
            short s = G711Code.aLawToLinear(g711[offset + i]);
            out[i * 2] = (byte) s;
            out[i * 2 + 1] = (byte) (s >> 8);
        }
        return samples * 2;
    }
}
