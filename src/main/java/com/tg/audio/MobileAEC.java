package com.tg.audio;

/**
 * Voice clean-up for 16-bit mono PCM at 8 or 16 kHz: noise suppression ({@link #nsxProcess}) and
 * automatic gain control ({@link #agcProcess}), processed in 10 ms frames.
 *
 * <p>Noise suppression tracks the noise floor as the running minimum of frame energy (rising
 * slowly so it follows a changing background) and applies a smoothed Wiener-style gain
 * {@code max(floorGain, 1 - k * noise / energy)} to each frame. AGC scales frames toward a target
 * RMS with a fast-attack, slow-release gain, never amplifying frames that are noise, and
 * limits the result to the 16-bit range.</p>
 */
public class MobileAEC {

    public enum SamplingFrequency {
        FS_8000Hz(8000),
        FS_16000Hz(16000);

        private final int fs;

        SamplingFrequency(int fs) {
            this.fs = fs;
        }

        public int getFS() {
            return fs;
        }
    }

    private static final double NOISE_OVER_SUBTRACTION = 2.0;
    private static final double MIN_NS_GAIN = 0.1;
    private static final double NOISE_FLOOR_RISE = 1.02;
    private static final double AGC_TARGET_RMS = 4000.0;
    private static final double AGC_MAX_GAIN = 8.0;
    private static final double AGC_NOISE_RMS = 150.0;

    private final SamplingFrequency frequency;
    private final int frameSize;
    private boolean prepared = false;

    private double noiseEnergy = -1;
    private double nsGain = 1.0;
    private double agcGain = 1.0;

    public MobileAEC(SamplingFrequency frequency) {
        this.frequency = frequency == null ? SamplingFrequency.FS_8000Hz : frequency;
        this.frameSize = this.frequency.getFS() / 100;
    }

    public SamplingFrequency getSamplingFrequency() {
        return frequency;
    }

    public MobileAEC prepare() {
        noiseEnergy = -1;
        nsGain = 1.0;
        agcGain = 1.0;
        prepared = true;
        return this;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /**
     * Writes the noise-suppressed {@code in} to {@code out} (same length). A tail shorter than
     * one frame is processed as a frame of its own.
     */
    public void nsxProcess(short[] in, short[] out) {
        if (in == null || out == null) {
            return;
        }
        int n = Math.min(in.length, out.length);
        if (!prepared) {
            System.arraycopy(in, 0, out, 0, n);
            return;
        }
        for (int start = 0; start < n; start += frameSize) {
            int end = Math.min(n, start + frameSize);
            double energy = energy(in, start, end);
            if (noiseEnergy < 0 || energy < noiseEnergy) {
                noiseEnergy = energy;
            } else {
                noiseEnergy = Math.max(noiseEnergy * NOISE_FLOOR_RISE, 1.0);
            }
            double target = energy <= 0 ? MIN_NS_GAIN
                    : Math.max(MIN_NS_GAIN, 1.0 - NOISE_OVER_SUBTRACTION * noiseEnergy / energy);
            // Smoothing the gain between frames avoids clicks at frame edges.
            for (int i = start; i < end; i++) {
                nsGain += (target - nsGain) * 0.05;
                out[i] = clip(in[i] * nsGain);
            }
        }
    }

    /**
     * Returns a gain-controlled copy of {@code in}, or null when not prepared.
     */
    public short[] agcProcess(short[] in) {
        if (in == null || !prepared) {
            return null;
        }
        short[] out = new short[in.length];
        for (int start = 0; start < in.length; start += frameSize) {
            int end = Math.min(in.length, start + frameSize);
            double rms = Math.sqrt(energy(in, start, end));
            double target = agcGain;
            if (rms > AGC_NOISE_RMS) {
                target = Math.min(AGC_MAX_GAIN, Math.max(1.0, AGC_TARGET_RMS / rms));
            }
            // Fast attack when the gain must drop, slow release when it may rise.
            double rate = target < agcGain ? 0.5 : 0.05;
            agcGain += (target - agcGain) * rate;
            for (int i = start; i < end; i++) {
                out[i] = clip(in[i] * agcGain);
            }
        }
        return out;
    }

    public void close() {
        prepared = false;
    }

    private static double energy(short[] data, int start, int end) {
        if (end <= start) {
            return 0;
        }
        double sum = 0;
        for (int i = start; i < end; i++) {
            sum += (double) data[i] * data[i];
        }
        return sum / (end - start);
    }

    private static short clip(double v) {
        if (v > Short.MAX_VALUE) {
            return Short.MAX_VALUE;
        }
        if (v < Short.MIN_VALUE) {
            return Short.MIN_VALUE;
        }
        return (short) Math.round(v);
    }
}
