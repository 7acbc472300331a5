package com.brirolin.core.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tg.appcommon.android.TGLog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * MP4 writing core of the recorders, built on MediaMuxer. Files are opened by handle:
 * {@link #open} returns a non-zero handle, {@link #writer} finds its {@link Writer}, and
 * {@link #close} finishes the file.
 *
 * <p>A writer takes Annex-B H.264/H.265 access units and 16-bit PCM. It waits for the first key
 * frame (its SPS/PPS, or VPS/SPS/PPS, become the track's codec config; the size comes from the
 * H.264 SPS when not given), encodes PCM to AAC-LC, and starts the muxer once it knows whether
 * there is audio: at the first encoded audio after the key frame, or after
 * {@link #AUDIO_WAIT_FRAMES} video frames without any. Timestamps are milliseconds and are
 * rebased on the first key frame.</p>
 */
public final class Mp4Core {

    private static final String TAG = "Mp4Core";
    static final int AUDIO_WAIT_FRAMES = 25;

    private static final Map<Long, Writer> WRITERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    private static volatile boolean initialized = false;

    private Mp4Core() {
    }

    /**
     * Prepares the core once per process; later calls do nothing.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        TGLog.i(TAG, "[init] MediaMuxer based mp4 core ready");
    }

    /**
     * Opens {@code path} for writing. {@code mime} is the video mime type; a width or height of 0
     * is read from the stream. Returns 0 when the file cannot be created.
     */
    public static long open(String path, String mime, int width, int height) {
        init();
        try {
            Writer writer = new Writer(path, mime, width, height);
            long handle = NEXT_HANDLE.getAndIncrement();
            WRITERS.put(handle, writer);
            return handle;
        } catch (Exception e) {
            TGLog.e(TAG, "[open] " + path + " : " + e.getMessage());
            return 0;
        }
    }

    public static Writer writer(long handle) {
        return WRITERS.get(handle);
    }

    /**
     * Finishes the file; true when it holds at least one video frame.
     */
    public static boolean close(long handle) {
        Writer writer = WRITERS.remove(handle);
        return writer != null && writer.close();
    }

    public static final class Writer {
        private final String path;
        private final String mime;
        private int width;
        private int height;
        private MediaMuxer muxer;
        private boolean muxerStarted = false;
        private int videoTrack = -1;
        private int audioTrack = -1;
        private byte[] parameterSets;
        private MediaFormat videoFormat;
        private long baseMs = -1;
        private long lastVideoUs = -1;
        private long lastAudioUs = -1;
        private int videoSamples = 0;
        private boolean audioSeen = false;
        private final List<Sample> pendingVideo = new ArrayList<>();
        private final List<Sample> pendingAudio = new ArrayList<>();

        private MediaCodec audioEncoder;
        private MediaFormat audioFormat;
        private int audioSampleRate;
        private final MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();

        Writer(String path, String mime, int width, int height) throws Exception {
            this.path = path;
            this.mime = mime;
            this.width = width;
            this.height = height;
            this.muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        }

        public String getPath() {
            return path;
        }

        /**
         * Writes one Annex-B access unit. Buffers holding only parameter sets update the codec
         * config and are not written as samples.
         */
        public synchronized void writeVideo(byte[] data, long timestampMs, boolean keyFrame) {
            if (data == null || data.length == 0 || muxer == null) {
                return;
            }
            byte[] params = extractParameterSets(data);
            boolean onlyParams = params != null && params.length >= data.length;
            if (params != null) {
                parameterSets = params;
            }
            if (onlyParams) {
                return;
            }
            if (videoFormat == null) {
                if (!keyFrame || parameterSets == null) {
                    return;
                }
                videoFormat = buildVideoFormat(parameterSets);
                baseMs = timestampMs;
            }
            long us = Math.max(0, (timestampMs - baseMs) * 1000);
            if (us <= lastVideoUs) {
                us = lastVideoUs + 1000;
            }
            lastVideoUs = us;
            Sample sample = new Sample(data, us, keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            if (muxerStarted) {
                writeSample(videoTrack, sample);
            } else {
                pendingVideo.add(sample);
                tryStart(false);
            }
        }

        /**
         * Encodes 16-bit little-endian mono PCM to AAC. Audio before the first video key frame is
         * dropped, and so is audio that arrives after the file was started without an audio track.
         */
        public synchronized void writeAudioPcm(byte[] pcm, long timestampMs, int sampleRate) {
            if (pcm == null || pcm.length == 0 || muxer == null || baseMs < 0) {
                return;
            }
            if (muxerStarted && audioTrack < 0) {
                return;
            }
            try {
                if (audioEncoder == null) {
                    createAudioEncoder(sampleRate);
                }
                audioSeen = true;
                long us = Math.max(0, (timestampMs - baseMs) * 1000);
                int offset = 0;
                while (offset < pcm.length) {
                    int index = audioEncoder.dequeueInputBuffer(10000);
                    if (index < 0) {
                        break;
                    }
                    ByteBuffer input = audioEncoder.getInputBuffer(index);
                    int n = Math.min(input.capacity(), pcm.length - offset);
                    input.clear();
                    input.put(pcm, offset, n);
                    long chunkUs = us + (offset / 2) * 1000000L / audioSampleRate;
                    audioEncoder.queueInputBuffer(index, 0, n, chunkUs, 0);
                    offset += n;
                }
                drainAudio();
                if (!muxerStarted) {
                    tryStart(false);
                }
            } catch (Exception e) {
                TGLog.e(TAG, "[writeAudioPcm] " + e.getMessage());
            }
        }

        private void createAudioEncoder(int sampleRate) throws Exception {
            audioSampleRate = sampleRate > 0 ? sampleRate : 8000;
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, audioSampleRate, 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
            audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            audioEncoder.start();
            // The track format is known up front (AAC-LC, mono), so the muxer need not wait for
            // the encoder's first output.
            audioFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, audioSampleRate, 1);
            audioFormat.setByteBuffer("csd-0", ByteBuffer.wrap(audioSpecificConfig(audioSampleRate, 1)));
        }

        private void drainAudio() {
            while (true) {
                int index = audioEncoder.dequeueOutputBuffer(encodeInfo, 0);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    continue;
                }
                if (index < 0) {
                    return;
                }
                ByteBuffer out = audioEncoder.getOutputBuffer(index);
                if (out != null && encodeInfo.size > 0
                        && (encodeInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    byte[] bytes = new byte[encodeInfo.size];
                    out.position(encodeInfo.offset);
                    out.get(bytes);
                    long us = encodeInfo.presentationTimeUs;
                    if (us <= lastAudioUs) {
                        us = lastAudioUs + 1;
                    }
                    lastAudioUs = us;
                    Sample sample = new Sample(bytes, us, 0);
                    if (muxerStarted) {
                        if (audioTrack >= 0) {
                            writeSample(audioTrack, sample);
                        }
                    } else {
                        pendingAudio.add(sample);
                    }
                }
                audioEncoder.releaseOutputBuffer(index, false);
            }
        }

        private void tryStart(boolean force) {
            if (muxerStarted || videoFormat == null) {
                return;
            }
            // An audio track is added only once the encoder has produced audio, so it is never
            // left empty.
            boolean audioKnown = audioSeen && audioFormat != null && !pendingAudio.isEmpty();
            if (!audioKnown && !force && pendingVideo.size() < AUDIO_WAIT_FRAMES) {
                return;
            }
            videoTrack = muxer.addTrack(videoFormat);
            if (audioKnown) {
                audioTrack = muxer.addTrack(audioFormat);
            }
            muxer.start();
            muxerStarted = true;
            for (Sample s : pendingVideo) {
                writeSample(videoTrack, s);
            }
            pendingVideo.clear();
            if (audioTrack >= 0) {
                for (Sample s : pendingAudio) {
                    writeSample(audioTrack, s);
                }
            }
            pendingAudio.clear();
            TGLog.i(TAG, "[start] " + path + " video " + videoFormat + " audio " + (audioTrack >= 0));
        }

        private void writeSample(int track, Sample sample) {
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            info.set(0, sample.data.length, sample.us, sample.flags);
            muxer.writeSampleData(track, ByteBuffer.wrap(sample.data), info);
            if (track == videoTrack) {
                videoSamples++;
            }
        }

        synchronized boolean close() {
            if (muxer == null) {
                return false;
            }
            boolean ok = false;
            try {
                if (audioEncoder != null) {
                    drainAudio();
                }
                tryStart(true);
                if (muxerStarted) {
                    muxer.stop();
                    ok = videoSamples > 0;
                }
            } catch (Exception e) {
                TGLog.e(TAG, "[close] " + e.getMessage());
            } finally {
                try {
                    muxer.release();
                } catch (Exception ignore) {
                }
                muxer = null;
                if (audioEncoder != null) {
                    try {
                        audioEncoder.stop();
                    } catch (Exception ignore) {
                    }
                    audioEncoder.release();
                    audioEncoder = null;
                }
            }
            TGLog.i(TAG, "[close] " + path + " frames " + videoSamples + " ok " + ok);
            return ok;
        }

        private MediaFormat buildVideoFormat(byte[] params) {
            boolean hevc = MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime);
            int w = width;
            int h = height;
            if ((w <= 0 || h <= 0) && !hevc) {
                int[] size = H264Sps.size(findNal(params, 7, false));
                if (size != null) {
                    w = size[0];
                    h = size[1];
                }
            }
            if (w <= 0 || h <= 0) {
                w = 1280;
                h = 720;
            }
            width = w;
            height = h;
            MediaFormat format = MediaFormat.createVideoFormat(mime, w, h);
            if (hevc) {
                format.setByteBuffer("csd-0", ByteBuffer.wrap(params));
            } else {
                byte[] sps = findNal(params, 7, false);
                byte[] pps = findNal(params, 8, false);
                if (sps != null) {
                    format.setByteBuffer("csd-0", ByteBuffer.wrap(withStartCode(sps)));
                }
                if (pps != null) {
                    format.setByteBuffer("csd-1", ByteBuffer.wrap(withStartCode(pps)));
                }
            }
            return format;
        }

        /**
         * Collects the parameter-set NAL units of an access unit (with start codes), or null.
         */
        private byte[] extractParameterSets(byte[] data) {
            boolean hevc = MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mime);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int total = 0;
            for (int[] nal : nalUnits(data)) {
                int type = hevc ? (data[nal[0]] >> 1) & 0x3F : data[nal[0]] & 0x1F;
                boolean param = hevc ? (type >= 32 && type <= 34) : (type == 7 || type == 8);
                if (param) {
                    out.write(0);
                    out.write(0);
                    out.write(0);
                    out.write(1);
                    out.write(data, nal[0], nal[1] - nal[0]);
                    total += 4 + nal[1] - nal[0];
                }
            }
            return total == 0 ? null : out.toByteArray();
        }

        private byte[] findNal(byte[] data, int wanted, boolean hevc) {
            if (data == null) {
                return null;
            }
            for (int[] nal : nalUnits(data)) {
                int type = hevc ? (data[nal[0]] >> 1) & 0x3F : data[nal[0]] & 0x1F;
                if (type == wanted) {
                    byte[] out = new byte[nal[1] - nal[0]];
                    System.arraycopy(data, nal[0], out, 0, out.length);
                    return out;
                }
            }
            return null;
        }
    }

    /**
     * NAL unit bounds [start, end) of an Annex-B buffer, start codes excluded.
     */
    static List<int[]> nalUnits(byte[] data) {
        List<int[]> units = new ArrayList<>();
        int start = -1;
        int i = 0;
        while (i + 2 < data.length) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                if (start >= 0) {
                    int end = i;
                    if (end > start && data[end - 1] == 0) {
                        end--;
                    }
                    units.add(new int[]{start, end});
                }
                start = i + 3;
                i += 3;
            } else {
                i++;
            }
        }
        if (start >= 0 && start < data.length) {
            units.add(new int[]{start, data.length});
        }
        return units;
    }

    static byte[] withStartCode(byte[] nal) {
        byte[] out = new byte[nal.length + 4];
        out[3] = 1;
        System.arraycopy(nal, 0, out, 4, nal.length);
        return out;
    }

    /**
     * AudioSpecificConfig of AAC-LC (object type 2).
     */
    static byte[] audioSpecificConfig(int sampleRate, int channels) {
        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
        int index = 11;
        for (int i = 0; i < rates.length; i++) {
            if (rates[i] == sampleRate) {
                index = i;
                break;
            }
        }
        return new byte[]{(byte) ((2 << 3) | (index >> 1)), (byte) (((index & 1) << 7) | (channels << 3))};
    }

    private static final class Sample {
        final byte[] data;
        final long us;
        final int flags;

        Sample(byte[] data, long us, int flags) {
            this.data = data;
            this.us = us;
            this.flags = flags;
        }
    }

    /**
     * Reads the picture size from an H.264 sequence parameter set (ITU-T H.264 7.3.2.1.1).
     */
    static final class H264Sps {
        private final byte[] rbsp;
        private int bit = 0;

        private H264Sps(byte[] nal) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int zeros = 0;
            // Skip the NAL header byte and remove emulation-prevention bytes (00 00 03).
            for (int i = 1; i < nal.length; i++) {
                int b = nal[i] & 0xFF;
                if (zeros >= 2 && b == 3) {
                    zeros = 0;
                    continue;
                }
                zeros = b == 0 ? zeros + 1 : 0;
                out.write(b);
            }
            rbsp = out.toByteArray();
        }

        private int u(int n) {
            int v = 0;
            for (int i = 0; i < n; i++) {
                int byteIndex = bit >> 3;
                int b = byteIndex < rbsp.length ? (rbsp[byteIndex] >> (7 - (bit & 7))) & 1 : 0;
                v = (v << 1) | b;
                bit++;
            }
            return v;
        }

        private int ue() {
            int zeros = 0;
            while (u(1) == 0 && zeros < 32) {
                zeros++;
            }
            return (1 << zeros) - 1 + u(zeros);
        }

        private int se() {
            int v = ue();
            return (v & 1) == 1 ? (v + 1) / 2 : -(v / 2);
        }

        static int[] size(byte[] nal) {
            if (nal == null || nal.length < 4) {
                return null;
            }
            try {
                H264Sps r = new H264Sps(nal);
                int profile = r.u(8);
                r.u(16);
                r.ue();
                int chroma = 1;
                if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44
                        || profile == 83 || profile == 86 || profile == 118 || profile == 128
                        || profile == 138 || profile == 139 || profile == 134 || profile == 135) {
                    chroma = r.ue();
                    if (chroma == 3) {
                        r.u(1);
                    }
                    r.ue();
                    r.ue();
                    r.u(1);
                    if (r.u(1) == 1) {
                        for (int i = 0; i < (chroma != 3 ? 8 : 12); i++) {
                            if (r.u(1) == 1) {
                                int last = 8;
                                int next = 8;
                                for (int j = 0; j < (i < 6 ? 16 : 64); j++) {
                                    if (next != 0) {
                                        next = (last + r.se() + 256) % 256;
                                    }
                                    last = next == 0 ? last : next;
                                }
                            }
                        }
                    }
                }
                r.ue();
                int pocType = r.ue();
                if (pocType == 0) {
                    r.ue();
                } else if (pocType == 1) {
                    r.u(1);
                    r.se();
                    r.se();
                    int n = r.ue();
                    for (int i = 0; i < n; i++) {
                        r.se();
                    }
                }
                r.ue();
                r.u(1);
                int wMbs = r.ue() + 1;
                int hMaps = r.ue() + 1;
                int frameMbsOnly = r.u(1);
                if (frameMbsOnly == 0) {
                    r.u(1);
                }
                r.u(1);
                int cl = 0, cr = 0, ct = 0, cb = 0;
                if (r.u(1) == 1) {
                    cl = r.ue();
                    cr = r.ue();
                    ct = r.ue();
                    cb = r.ue();
                }
                int cropX = chroma == 0 || chroma == 3 ? 1 : 2;
                int cropY = (chroma == 1 ? 2 : 1) * (2 - frameMbsOnly);
                int w = wMbs * 16 - (cl + cr) * cropX;
                int h = (2 - frameMbsOnly) * hMaps * 16 - (ct + cb) * cropY;
                return w > 0 && h > 0 ? new int[]{w, h} : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
