package com.brirolin.ai.iot.core.media.capture.audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.util.Consumer

@Deprecated(
  message = ""
)
object AudioCapture {


  private val observers = HashSet<Consumer<MediaFrame>>()
  private val lock = Any()

  fun observeFrame(observer: Consumer<MediaFrame>) {
    synchronized(lock) {
      if (!observers.contains(observer)) {
        observers.add(observer)
      }
    }
  }

  fun unObserveFrame(observer: Consumer<MediaFrame>) {
    synchronized(lock) {
      if (observers.contains(observer)) {
        observers.remove(observer)
      }
    }
  }

  // Hands a captured frame to every registered observer.
  internal fun notifyFrame(frame: MediaFrame) {
    // Observers run on the calling thread while the lock is held, so an observer that registers or
    // unregisters from another thread blocks until every observer has returned.
    synchronized(lock) {
      for (observer in observers.toList()) {
        observer.accept(frame)
      }
    }
  }

  var started: Boolean = false

  private var captureTask: AudioCaptureTask? = null

  /**
   * Computed once when the object is first touched; the recorder below reuses it, so its buffer is
   * the platform minimum for 8000 Hz mono 16-bit.
   */
  @SuppressLint("MissingPermission")
  private val minBufferSize: Int = AudioRecord.getMinBufferSize(
      8000,
      AudioFormat.CHANNEL_IN_MONO,
      AudioFormat.ENCODING_PCM_16BIT
  )

  internal var audioRecord: AudioRecord = createRecord()
    private set

  @SuppressLint("MissingPermission")
  private fun createRecord(): AudioRecord = AudioRecord(
      MediaRecorder.AudioSource.MIC,
      8000,
      AudioFormat.CHANNEL_IN_MONO,
      AudioFormat.ENCODING_PCM_16BIT,
      minBufferSize
  )

  fun start() {
    // An uninitialised recorder, e.g. one released by stop, is created again first; if the new
    // one also fails to initialise, for example without microphone permission, start is a silent
    // no-op.
    if (!started && audioRecord.state == AudioRecord.STATE_UNINITIALIZED) {
      audioRecord = createRecord()
    }
    if (audioRecord.state == AudioRecord.STATE_UNINITIALIZED) {
      return
    }
    if (started) {
      return
    }
    started = true
    audioRecord.startRecording()

    captureTask = AudioCaptureTask()
    Thread(captureTask).start()
  }

  fun stop() {
    if (!started) {
      return
    }
    started = false

    if (audioRecord.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
      audioRecord.stop()
    }
    // The recorder is released here; a later start finds it uninitialised and creates a new one.
    audioRecord.release()
  }

}
