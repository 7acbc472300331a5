package com.braradex.core.recorder.core;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/**
 * How the microphone is recorded: source, sample rate, channels and PCM encoding.
 * Defaults: microphone, 44100 Hz, mono, 16 bit.
 */
public class AudioRecordConfig {
  private int audioSource = MediaRecorder.AudioSource.MIC;

  private int sampleRateInHz = 44100;

  private int channelConfig = AudioFormat.CHANNEL_IN_MONO;

  private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

  public AudioRecordConfig() {
  }

  public AudioRecordConfig(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat) {
    this.audioSource = audioSource;
    this.sampleRateInHz = sampleRateInHz;
    this.channelConfig = channelConfig;
    this.audioFormat = audioFormat;
  }

  public int getAudioSource() {
    return audioSource;
  }

  public void setAudioSource(int audioSource) {
    this.audioSource = audioSource;
  }

  public int getSampleRateInHz() {
    return sampleRateInHz;
  }

  public void setSampleRateInHz(int sampleRateInHz) {
    this.sampleRateInHz = sampleRateInHz;
  }

  public int getChannelConfig() {
    return channelConfig;
  }

  public void setChannelConfig(int channelConfig) {
    this.channelConfig = channelConfig;
  }

  public int getAudioFormat() {
    return audioFormat;
  }

  public void setAudioFormat(int audioFormat) {
    this.audioFormat = audioFormat;
  }

  public int channelCount() {
    return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
  }

  public int bitsPerSample() {
    return audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
  }
}
