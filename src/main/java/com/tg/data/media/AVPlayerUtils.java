/*
 * Plays decoded mono 16-bit PCM through a streaming AudioTrack and measures how much audio is
 * queued. initAudioTrack builds the track from the rate stored by initAudioTrackBySampeRate and
 * the talkback setting, so both must be set first. playAudioTrack then gathers chunks in
 * audioBuffer and writes them only once their total exceeds minBufSize. rawPlaybackHeadSize counts
 * every sample handed in, and getAudioTrackStatus and isAudioMinBufferFulled subtract the playback
 * head from it to measure backlog.
 */
package com.tg.data.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.brirolin.base.toolkit.GlobalApplicationContext;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.brirolin.core.camera.base.tookit.MediaCaptureAssistant;
import com.tg.appcommon.android.TGLog;

public class AVPlayerUtils {
    private static final String TAG = "AVPlayerUtils" + "_AudioRecorder";
    /**
     * Preference key read in initAudioTrack; either it or setEnableTalkback turns on the
     * communication-mode path.
     */
    public static final String TALK_BACK_2_WAY = "talk_back_2_way";
    private AudioTrack mAudioTrack;
    /**
     * Samples received but not yet written to the track; built up by getAudioBuffer and dropped by
     * clear and initAudioTrack.
     */
    private short[] audioBuffer;
    private boolean isMute = false;
    private boolean enableTalkback = false;

    public static final int AUDIO_FORMAT_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final int CHANNEL_OUT_CONFIG = AudioFormat.CHANNEL_OUT_MONO;

    private int mFrequency = 8000;
    private int minBufSize;

    private boolean isInit = false;

    private boolean mStopped = true;
    private long rawPlaybackHeadSize = 0l; // 用于记录写入了多少帧:从播放开始到现在为止

    public static int bufferDurationLength(int sampleRate) {
        // Samples in 150 ms of mono audio: 8000 Hz gives 8000 * 150 / 1000 = 1200, 16000 Hz gives
        // 2400.
        return sampleRate * 1 * 150 / 1000;
    }

    /**
     * Returns a chunk to write, or null while still accumulating. The first chunk after a reset is
     * always held, whatever its size, and it is the caller's own array, not a copy. Later chunks
     * are appended, and the total is returned only when it exceeds minBufSize. With minBufSize
     * 1200 and 320-sample chunks, totals go 320, 640, 960, then 1280 is returned and the pending
     * buffer empties.
     */
    private short[] getAudioBuffer(short[] audios) {
        short[] audioBufferTemp = null;

        if (audioBuffer != null) {
            audioBufferTemp = new short[audioBuffer.length + audios.length];
            System.arraycopy(audioBuffer, 0, audioBufferTemp, 0, audioBuffer.length);
            System.arraycopy(audios, 0, audioBufferTemp, audioBuffer.length, audios.length);
            audioBuffer = null;

            if (audioBufferTemp.length > minBufSize) {
                return audioBufferTemp;
            } else {
                audioBuffer = audioBufferTemp;
            }
        } else {
            audioBuffer = audios;
        }

        return null;
    }

    private int getMinBufferSize() {
        return AudioTrack.getMinBufferSize(mFrequency, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    public void clear() {
        // Reset happens before the readiness check so the counter starts from zero even when no
        // usable track exists.
        rawPlaybackHeadSize = 0l; // 重置rawPlaybackHeadSize,避免上次计算结果叠加导致最终结果异常.
        if(!isAudioReady()){
            return;
        }
        // Flush before stop discards queued audio instead of letting it drain; the next write made
        // by playAudioTrack calls play() again to restart.
        mAudioTrack.flush(); // 清除audioTrack的缓冲区，将播放的buffer音频通道数据清空
        mAudioTrack.stop();
        audioBuffer = null;
        TGLog.i(TAG, "AudioSync clear");
    }

    /**
     * 获取AudioTrack的实时状态信息
     */
    public AudioTrackStatus getAudioTrackStatus() {
        if (mAudioTrack == null){
            return new AudioTrackStatus(false, 0, 0, 0, 0, 0);
        }

        try {
            long playedFrames = mAudioTrack.getPlaybackHeadPosition();
            int bufferSize = mAudioTrack.getBufferSizeInFrames();
            // The written count includes samples still held in audioBuffer, so this backlog can
            // exceed what the track itself has queued.
            long bufferedFrames = rawPlaybackHeadSize - playedFrames;

            // Mono, so frames equal samples; at 8000 Hz, 4000 frames give 4000 * 1000 / 8000 = 500
            // ms.
            long playedDurationMs = (playedFrames * 1000) / mFrequency;
            long bufferedDurationMs = (bufferedFrames * 1000) / mFrequency;

            return new AudioTrackStatus(
                    true,
                    playedFrames,
                    rawPlaybackHeadSize,
                    bufferedFrames,
                    playedDurationMs,
                    bufferedDurationMs
            );
        } catch (Exception e) {
            TGLog.e(TAG, "getAudioTrackStatus error: " + e.getMessage());
            return new AudioTrackStatus(false, 0, 0, 0, 0, 0);
        }
    }

    public static class AudioTrackStatus {
        public final boolean isValid;           // 状态是否有效
        public final long playedFrames;         // 已播放的帧数
        public final long totalWrittenFrames;   // 总共写入的帧数
        public final long bufferedFrames;       // 缓冲区中的帧数
        public final long playedDurationMs;     // 已播放时长(毫秒)
        public final long bufferedDurationMs;   // 缓冲时长(毫秒)

        public AudioTrackStatus(boolean isValid, long playedFrames, long totalWrittenFrames,
                                long bufferedFrames, long playedDurationMs, long bufferedDurationMs) {
            this.isValid = isValid;
            this.playedFrames = playedFrames;
            this.totalWrittenFrames = totalWrittenFrames;
            this.bufferedFrames = bufferedFrames;
            this.playedDurationMs = playedDurationMs;
            this.bufferedDurationMs = bufferedDurationMs;
        }

        @Override
        public String toString() {
            return String.format("AudioTrackStatus{played: %d frames (%.2fs), buffered: %d frames (%.2fs), total written: %d frames}",
                    playedFrames, playedDurationMs / 1000.0, bufferedFrames, bufferedDurationMs / 1000.0, totalWrittenFrames);
        }
    }

    public void initAudioTrack() {
        if (mAudioTrack != null) {
            releaseAudioTrack();
        }
        // AudioRecord.getMinBufferSize的参数是需要系统的硬件支持的 ,如果empty， 则保证audiotrack能够正常播放
        minBufSize = getMinBufferSize();
        int durationLength = bufferDurationLength(mFrequency);
        minBufSize = Math.max(minBufSize, durationLength);

        TGLog.i(TAG, "[createDefaultAudio]AudioRecorder" + " minBuffersize = " + minBufSize + " bufferLength:" + durationLength);
        rawPlaybackHeadSize = 0l;

        int audioSource = AudioManager.STREAM_MUSIC;
        audioBuffer = null;
        TGLog.i(TAG, "[createDefaultAudio] initAudioTrack success");

        // Both branches build the same STREAM_MUSIC track; the talkback path additionally switches
        // the system audio mode to in-communication before creating it.
        boolean supportTalkBack = PreferenceUtil.getBoolean(GlobalApplicationContext.application(), TALK_BACK_2_WAY, false) || enableTalkback;
        if (supportTalkBack) {
            TGLog.i(TAG, "[createDefaultAudio] initAudioTrack supportTalkBack");
            new AudioFormat.Builder()
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                    .setEncoding(AUDIO_FORMAT_ENCODING)
                    .setSampleRate(mFrequency)
                    .build();
            AudioManager audioManager = (AudioManager) GlobalApplicationContext.application().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.generateAudioSessionId();
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                    mFrequency, CHANNEL_OUT_CONFIG,
                    AUDIO_FORMAT_ENCODING, minBufSize, AudioTrack.MODE_STREAM);
        } else {
            TGLog.i(TAG, "[createDefaultAudio] initAudioTrack no supportTalkBack");
            mAudioTrack = new AudioTrack(audioSource, mFrequency,
                    CHANNEL_OUT_CONFIG, AUDIO_FORMAT_ENCODING, minBufSize,
                    AudioTrack.MODE_STREAM);
        }

        // Reapplies the stored mute state to the new track, so a mute set before or between inits
        // is kept.
        mute(isMute);
    }

    public void initAudioTrackBySampeRate(int sampleRate) {
        // Only stores the rate: track and buffer sizes take it on the next initAudioTrack, but
        // getAudioTrackStatus uses it at once.
        mFrequency = sampleRate;
    }

    /**
     * True when no track exists, and true when unplayed written samples exceed the track's buffer
     * size in frames. False if querying the track throws. Example: 5000 written and 3000 played
     * against a buffer of 1600 leaves 2000 > 1600, so true.
     */
    public synchronized boolean isAudioMinBufferFulled() {
        if (mAudioTrack != null) {
            try {
                long numFramesPlayed = mAudioTrack.getPlaybackHeadPosition();
                long framesRemaining = rawPlaybackHeadSize - numFramesPlayed;
                int bufferSizeInFrames = mAudioTrack.getBufferSizeInFrames();
                TGLog.d(TAG, "getAudioTimeUs numFramesPlayed = " + numFramesPlayed + " bufferSizeInFrames:" + bufferSizeInFrames + " framesRemaining:" + framesRemaining);
                return framesRemaining > bufferSizeInFrames;
            } catch (Exception e) {
                TGLog.e(TAG, "getAudioTimeUs error:" + e.getMessage());
            }
        } else {
            return true;
        }
        return false;
    }


    public boolean isAudioReady() {
        return mAudioTrack != null && mAudioTrack.getState() != AudioTrack.STATE_UNINITIALIZED;
    }

    public void mute(boolean mute) {
        TGLog.i(TAG, "AudioDecoder [mute] " + mute);
        isMute = mute;
        if (mAudioTrack != null) {
            try {
                if (mute) {
                    mAudioTrack.setVolume(0);
                } else {
                    mAudioTrack.setVolume(1);
                }
            } catch (Throwable l) {
                TGLog.i(TAG, "[mute] ERROR " + Log.getStackTraceString(l));
            }
        } else {
            TGLog.i(TAG, "AudioDecoder [mute] mAudioTrack is null");
        }
    }

    public void playAudioTrack(short[] audios, int offsetInShorts, long timestamp) {
        if (audios == null || audios.length == 0) {
            return;
        }
        if (!isAudioReady()) {
            return;
        }

        try {
            // Counted before buffering, so the count includes samples held in audioBuffer and
            // samples of a write that later throws.
            rawPlaybackHeadSize += audios.length; // 记录现在
            short[] buffer = getAudioBuffer(audios); // null until the accumulated samples exceed minBufSize
            if (buffer != null) {
                mAudioTrack.write(buffer, offsetInShorts, buffer.length);
                mAudioTrack.play();
            }

            // The capture assistant gets each incoming chunk at once, even one still held back
            // from the track.
            if (MediaCaptureAssistant.INSTANCE.getEnabled()) {
                MediaCaptureAssistant.INSTANCE.enqueuePlayedAudio(audios);
            }
        } catch (Exception e) {
            TGLog.e(TAG, "AudioSync play error:" + e.getMessage());
        }
    }

    public void releaseAudioTrack() {
        // A track that never initialized is not flushed or released, but the reference and counter
        // are reset either way; audioBuffer is left for initAudioTrack to clear.
        if (isAudioReady()) {
            mAudioTrack.flush();
            mAudioTrack.stop();
            mAudioTrack.release();
        }
        TGLog.i(TAG, "[releaseAudioTrack] releaseAudioTrack success");
        rawPlaybackHeadSize = 0l; // 记录清空
        mAudioTrack = null;
    }

    public void setEnableTalkback(boolean enable){
        enableTalkback = enable;
    }

    public void startAudioTrack() {
        if (mAudioTrack != null && mAudioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.play();
        }
    }
}
