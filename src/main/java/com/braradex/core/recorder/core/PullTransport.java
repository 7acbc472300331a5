package com.braradex.core.recorder.core;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Pulls the recorded audio from an {@link AudioRecord} into a stream until stopped.
 */
public interface PullTransport {

  void start(AudioRecord audioRecord, AudioRecordConfig config, OutputStream outputStream)
      throws IOException;

  void stop();

  /**
   * Called on the recording thread for every chunk read.
   */
  interface OnAudioChunkPulledListener {
    void onAudioChunkPulled(AudioChunk audioChunk);
  }

  /**
   * One buffer of PCM bytes as read.
   */
  final class AudioChunk {
    private final byte[] bytes;

    private final int length;

    private final boolean eightBit;

    AudioChunk(byte[] bytes, int length, boolean eightBit) {
      this.bytes = bytes;
      this.length = length;
      this.eightBit = eightBit;
    }

    public byte[] toBytes() {
      byte[] copy = new byte[length];
      System.arraycopy(bytes, 0, copy, 0, length);
      return copy;
    }

    /**
     * Largest absolute sample value of the chunk (0..32767 for 16 bit, 0..128 for 8 bit).
     */
    public double maxAmplitude() {
      int max = 0;
      if (eightBit) {
        for (int i = 0; i < length; i++) {
          max = Math.max(max, Math.abs((bytes[i] & 0xFF) - 128));
        }
      } else {
        for (int i = 0; i + 1 < length; i += 2) {
          short sample = (short) ((bytes[i] & 0xFF) | (bytes[i + 1] << 8));
          max = Math.max(max, Math.abs((int) sample));
        }
      }
      return max;
    }
  }

  /**
   * Reads buffer after buffer and writes each to the stream, telling the listener (if any).
   */
  class Default implements PullTransport {
    private volatile boolean pulling;

    private OnAudioChunkPulledListener listener;

    public Default() {
    }

    public Default setOnAudioChunkPulledListener(OnAudioChunkPulledListener listener) {
      this.listener = listener;
      return this;
    }

    @Override
    public void start(AudioRecord audioRecord, AudioRecordConfig config, OutputStream outputStream)
        throws IOException {
      int size = AudioRecord.getMinBufferSize(config.getSampleRateInHz(), config.getChannelConfig(),
          config.getAudioFormat());
      byte[] buffer = new byte[Math.max(size, 1024)];
      boolean eightBit = config.bitsPerSample() == 8;
      pulling = true;
      audioRecord.startRecording();
      while (pulling) {
        int read = audioRecord.read(buffer, 0, buffer.length);
        if (read < 0) {
          break;
        }
        if (read == 0) {
          continue;
        }
        outputStream.write(buffer, 0, read);
        OnAudioChunkPulledListener l = listener;
        if (l != null) {
          l.onAudioChunkPulled(new AudioChunk(buffer, read, eightBit));
        }
      }
    }

    @Override
    public void stop() {
      pulling = false;
    }
  }
}
