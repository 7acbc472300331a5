package com.tg.data.media;

/**
 * Shared clock between the decoders of one player (or of the channels of a multi-lens player).
 * Main-channel video (sub type 0) publishes its timestamp; the audio decoder publishes the
 * timestamp it last played. Other video channels pace themselves against
 * {@link #getVideoSyncTimeUs()}: the audio clock while audio drives sync, else the main video
 * clock.
 */
public class AvSyncController {

    private volatile long videoSyncTimeUs = 0;
    private volatile long audioSyncTimeUs = 0;
    private volatile boolean hasAudioSync = false;

    public long getVideoSyncTimeUs() {
        return hasAudioSync ? audioSyncTimeUs : videoSyncTimeUs;
    }

    public void setVideoSyncTimeUs(long videoSyncTimeUs) {
        this.videoSyncTimeUs = videoSyncTimeUs;
    }

    public long getAudioSyncTimeUs() {
        return audioSyncTimeUs;
    }

    public void setAudioSyncTimeUs(long audioSyncTimeUs) {
        this.audioSyncTimeUs = audioSyncTimeUs;
    }

    public boolean isHasAudioSync() {
        return hasAudioSync;
    }

    public void setHasAudioSync(boolean hasAudioSync) {
        this.hasAudioSync = hasAudioSync;
    }

    public void reset() {
        videoSyncTimeUs = 0;
        audioSyncTimeUs = 0;
        hasAudioSync = false;
    }
}
