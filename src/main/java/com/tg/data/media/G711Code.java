package com.tg.data.media;

/**
 * ITU-T G.711 A-law and µ-law codecs for 16-bit PCM (the public reference algorithm).
 */
public final class G711Code {

    private static final int[] SEG_A_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};
    private static final int[] SEG_U_END = {0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF};
    private static final int U_BIAS = 0x84;
    private static final int U_CLIP = 8159;

    private G711Code() {
    }

    private static int search(int value, int[] table) {
        for (int i = 0; i < table.length; i++) {
            if (value <= table[i]) {
                return i;
            }
        }
        return table.length;
    }

    public static byte linearToALaw(int pcm) {
        int mask;
        pcm = pcm >> 3;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = search(pcm, SEG_A_END);
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        if (seg < 2) {
            aval |= (pcm >> 1) & 0x0F;
        } else {
            aval |= (pcm >> seg) & 0x0F;
        }
        return (byte) (aval ^ mask);
    }

    public static short aLawToLinear(byte code) {
        int a = (code & 0xFF) ^ 0x55;
        int t = (a & 0x0F) << 4;
        int seg = (a & 0x70) >> 4;
        switch (seg) {
            case 0:
                t += 8;
                break;
            case 1:
                t += 0x108;
                break;
            default:
                t += 0x108;
                t <<= seg - 1;
        }
        return (short) ((a & 0x80) != 0 ? t : -t);
    }

    public static byte linearToULaw(int pcm) {
        int mask;
        pcm = pcm >> 2;
        if (pcm < 0) {
            pcm = -pcm;
            mask = 0x7F;
        } else {
            mask = 0xFF;
        }
        if (pcm > U_CLIP) {
            pcm = U_CLIP;
        }
        pcm += U_BIAS >> 2;
        int seg = search(pcm, SEG_U_END);
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int uval = (seg << 4) | ((pcm >> (seg + 1)) & 0x0F);
        return (byte) (uval ^ mask);
    }

    public static short uLawToLinear(byte code) {
        int u = ~code & 0xFF;
        int t = ((u & 0x0F) << 3) + U_BIAS;
        t <<= (u & 0x70) >> 4;
        return (short) ((u & 0x80) != 0 ? (U_BIAS - t) : (t - U_BIAS));
    }

    /**
     * Decodes {@code len} A-law bytes of {@code src} into {@code out}, one sample per byte.
     */
    public static void G711aDecoder(short[] out, byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            out[i] = aLawToLinear(src[i]);
        }
    }

    /**
     * Encodes {@code len} samples of {@code src} into {@code out}, one byte per sample.
     */
    public static void G711aEncoder(short[] src, byte[] out, int len) {
        for (int i = 0; i < len; i++) {
            out[i] = linearToALaw(src[i]);
        }
    }

    public static void G711uDecoder(short[] out, byte[] src, int len) {
        for (int i = 0; i < len; i++) {
            out[i] = uLawToLinear(src[i]);
        }
    }

    public static void G711uEncoder(short[] src, byte[] out, int len) {
        for (int i = 0; i < len; i++) {
            out[i] = linearToULaw(src[i]);
        }
    }
}
