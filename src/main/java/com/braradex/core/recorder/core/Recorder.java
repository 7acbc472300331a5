package com.braradex.core.recorder.core;

/**
 * A microphone recording into a file.
 */
public interface Recorder {
  void startRecording();

  void stopRecording();
}
