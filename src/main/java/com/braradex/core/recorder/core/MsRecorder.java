package com.braradex.core.recorder.core;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a file, as raw PCM or as WAV, on its own thread.
 */
public final class MsRecorder {
  private static final String TAG = "MsRecorder";

  private MsRecorder() {
  }

  public static Recorder pcm(File file, AudioRecordConfig config, PullTransport pullTransport) {
    return new FileRecorder(file, config, pullTransport, false);
  }

  /**
   * As pcm, with a WAV header written in front once the recording stops.
   */
  public static Recorder wav(File file, AudioRecordConfig config, PullTransport pullTransport) {
    return new FileRecorder(file, config, pullTransport, true);
  }

  private static final class FileRecorder implements Recorder {
    private final File file;

    private final AudioRecordConfig config;

    private final PullTransport pullTransport;

    private final boolean wav;

    private Thread thread;

    FileRecorder(File file, AudioRecordConfig config, PullTransport pullTransport, boolean wav) {
      this.file = file;
      this.config = config;
      this.pullTransport = pullTransport;
      this.wav = wav;
    }

    @SuppressLint("MissingPermission")
    @Override
    public synchronized void startRecording() {
      if (thread != null) {
        return;
      }
      thread = new Thread(() -> {
        int bufferSize = AudioRecord.getMinBufferSize(config.getSampleRateInHz(),
            config.getChannelConfig(), config.getAudioFormat());
        AudioRecord audioRecord = new AudioRecord(config.getAudioSource(), config.getSampleRateInHz(),
            config.getChannelConfig(), config.getAudioFormat(), Math.max(bufferSize, 1024));
        try (OutputStream out = new FileOutputStream(file)) {
          if (wav) {
            out.write(new byte[WavHeader.SIZE]);
          }
          pullTransport.start(audioRecord, config, out);
        } catch (IOException | IllegalStateException e) {
          Log.e(TAG, "recording failed", e);
        } finally {
          if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            audioRecord.stop();
          }
          audioRecord.release();
        }
        if (wav) {
          writeWavHeader();
        }
      }, TAG);
      thread.start();
    }

    @Override
    public synchronized void stopRecording() {
      pullTransport.stop();
      if (thread != null) {
        try {
          thread.join(2000);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        thread = null;
      }
    }

    private void writeWavHeader() {
      try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
        raf.seek(0);
        raf.write(new WavHeader(config, raf.length()).toBytes());
      } catch (IOException e) {
        Log.e(TAG, "writing wav header failed", e);
      }
    }
  }
}
