package com.tg.data.media;

/**
 * Plays PCM through an AudioTrack held by {@link AVPlayerUtils}.
 */
public class AudioRealPlayStrategy implements AudioPlayStrategy {

    private final AVPlayerUtils player = new AVPlayerUtils();
    private int sampleRate = 0;

    @Override
    public synchronized void initBySample(int sampleRate) {
        if (sampleRate <= 0 || sampleRate == this.sampleRate) {
            return;
        }
        boolean rebuild = this.sampleRate != 0 && player.isAudioReady();
        this.sampleRate = sampleRate;
        player.initAudioTrackBySampeRate(sampleRate);
        // A rate change on a running stream needs a new track at the new rate.
        if (rebuild) {
            player.initAudioTrack();
            player.startAudioTrack();
        }
    }

    @Override
    public synchronized void init() {
        player.initAudioTrack();
    }

    @Override
    public boolean isAudioReady() {
        return player.isAudioReady();
    }

    public boolean isAudioMinBufferFulled() {
        return player.isAudioMinBufferFulled();
    }

    @Override
    public void start() {
        player.startAudioTrack();
    }

    @Override
    public void play(short[] pcm, long timestamp) {
        player.playAudioTrack(pcm, 0, timestamp);
    }

    @Override
    public void mute(boolean mute) {
        player.mute(mute);
    }

    @Override
    public void clear() {
        player.clear();
    }

    @Override
    public synchronized void stop() {
        player.releaseAudioTrack();
    }

    @Override
    public void setAudioPlayInCommunicationMode(boolean communicationMode) {
        player.setEnableTalkback(communicationMode);
    }

    public AVPlayerUtils.AudioTrackStatus getAudioTrackStatus() {
        return player.getAudioTrackStatus();
    }
}
