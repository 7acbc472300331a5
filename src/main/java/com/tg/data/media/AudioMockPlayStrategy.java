package com.tg.data.media;

/**
 * Plays nothing: used while audio output is disabled, so decoding, recording and capture keep
 * running without a track.
 */
public class AudioMockPlayStrategy implements AudioPlayStrategy {

    private boolean ready = false;

    @Override
    public void initBySample(int sampleRate) {
    }

    @Override
    public void init() {
        ready = true;
    }

    @Override
    public boolean isAudioReady() {
        return ready;
    }

    @Override
    public void start() {
    }

    @Override
    public void play(short[] pcm, long timestamp) {
    }

    @Override
    public void mute(boolean mute) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void stop() {
        ready = false;
    }

    @Override
    public void setAudioPlayInCommunicationMode(boolean communicationMode) {
    }
}
