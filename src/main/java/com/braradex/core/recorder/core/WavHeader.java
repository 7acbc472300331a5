package com.braradex.core.recorder.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The 44-byte RIFF/WAVE header of a PCM file recorded with {@link AudioRecordConfig}.
 * totalAudioLength is the length of the whole file, the 44 header bytes included.
 */
public class WavHeader {
  public static final int SIZE = 44;

  private final AudioRecordConfig config;

  private final long totalAudioLength;

  public WavHeader(AudioRecordConfig config, long totalAudioLength) {
    this.config = config;
    this.totalAudioLength = totalAudioLength;
  }

  public byte[] toBytes() {
    int channels = config.channelCount();
    int bits = config.bitsPerSample();
    int sampleRate = config.getSampleRateInHz();
    int byteRate = sampleRate * channels * bits / 8;
    long dataLength = Math.max(0, totalAudioLength - SIZE);
    ByteBuffer buffer = ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN);
    buffer.put(new byte[] {'R', 'I', 'F', 'F'});
    buffer.putInt((int) (dataLength + 36));
    buffer.put(new byte[] {'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
    buffer.putInt(16);
    buffer.putShort((short) 1);
    buffer.putShort((short) channels);
    buffer.putInt(sampleRate);
    buffer.putInt(byteRate);
    buffer.putShort((short) (channels * bits / 8));
    buffer.putShort((short) bits);
    buffer.put(new byte[] {'d', 'a', 't', 'a'});
    buffer.putInt((int) dataLength);
    return buffer.array();
  }
}
