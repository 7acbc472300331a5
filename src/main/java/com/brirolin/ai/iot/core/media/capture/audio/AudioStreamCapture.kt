/*
 * Runs microphone capture from an AudioCaptureConfigure. start builds an AudioRecord sized from
 * that configuration, tells the observer that capture began, and launches an
 * AudioStreamCaptureTask on a new thread, handing it this instance. stop stops the recorder if it
 * is recording, tells the observer, and then releases the recorder. The started flag turns a
 * repeated start or stop into a logged no-op.
 */
package com.brirolin.ai.iot.core.media.capture.audio

import android.annotation.SuppressLint
import android.media.AudioRecord
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.AudioCaptureObserver
import java.util.LinkedList

class AudioStreamCapture {

  companion object {
    private const val TAG = "TMEDIA_AudioStreamCapture_"
  }

  var started: Boolean = false
  private var captureTask: AudioStreamCaptureTask? = null
  /**
   * Recomputed on each start from the configuration passed in; it stays 0 until then.
   */
  private var minBufferSize: Int = 0
  internal var audioRecord: AudioRecord? = null

  var audioCaptureObserver: AudioCaptureObserver? = null

  val customAudioProcessors = LinkedList<AudioProcessor>()


  var audioEncoder: AudioEncoder = G711AEncoder()


  @SuppressLint("MissingPermission")
  fun start(audioCaptureConfigure: AudioCaptureConfigure) {
    if (started) {
      MediaCaptureLogging.i(TAG, "[start] already started.")
      return
    }
    // This is set before the recorder is built, so a start call made from this point on is
    // ignored.
    started = true
    MediaCaptureLogging.i(TAG, "[start] ...")

    // The smallest buffer AudioRecord accepts for this rate, channel layout and sample format is
    // used as the recorder's buffer size.
    minBufferSize = AudioRecord.getMinBufferSize(
        audioCaptureConfigure.sampleRateInHz,
        audioCaptureConfigure.channelConfig,
        audioCaptureConfigure.audioFormat
    )

    audioRecord = AudioRecord(
        audioCaptureConfigure.audioSource,
        audioCaptureConfigure.sampleRateInHz,
        audioCaptureConfigure.channelConfig,
        audioCaptureConfigure.audioFormat,
        minBufferSize
    )


    audioCaptureObserver?.onCaptureStarted()
    captureTask = AudioStreamCaptureTask(this)
    Thread(captureTask).start()
  }

  fun stop() {
    if (!started) {
      MediaCaptureLogging.i(TAG, "[stop] not started.")
      return
    }
    started = false
    MediaCaptureLogging.i(TAG, "[stop] ...")

    // stop is called only while recording, but release always follows, after the observer is told.
    if (audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
      audioRecord?.stop()
    }
    audioCaptureObserver?.onCaptureStopped()
    audioRecord?.release()
  }


}
