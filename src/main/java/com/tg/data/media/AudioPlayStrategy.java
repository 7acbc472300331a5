package com.tg.data.media;

/**
 * How {@link AudioDecoder} outputs decoded PCM: to the speaker ({@link AudioRealPlayStrategy}) or
 * nowhere ({@link AudioMockPlayStrategy}).
 */
public interface AudioPlayStrategy {

    void initBySample(int sampleRate);

    void init();

    boolean isAudioReady();

    void start();

    void play(short[] pcm, long timestamp);

    void mute(boolean mute);

    void clear();

    void stop();

    void setAudioPlayInCommunicationMode(boolean communicationMode);
}
