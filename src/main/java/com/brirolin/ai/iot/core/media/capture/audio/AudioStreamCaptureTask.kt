package com.brirolin.ai.iot.core.media.capture.audio

import android.media.AudioRecord
import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging

/**
 * Capture loop of [AudioStreamCapture]: starts the recorder, then reads 40 ms of PCM at a time,
 * runs the custom processors, encodes with the capture's encoder and hands each frame to the
 * observer, until the capture is stopped or the recorder fails.
 */
internal class AudioStreamCaptureTask(private val capture: AudioStreamCapture) : Runnable {

    companion object {
        private const val TAG = "TMEDIA_AudioStreamCaptureTask_"
    }

    override fun run() {
        val record = capture.audioRecord
        if (record == null || record.state != AudioRecord.STATE_INITIALIZED) {
            MediaCaptureLogging.i(TAG, "[run] recorder not initialized.")
            capture.audioCaptureObserver?.onCaptureError(-1, "AudioRecord not initialized.")
            return
        }
        MediaCaptureLogging.i(TAG, "[run] start.")
        try {
            record.startRecording()
            // 40 ms of 16-bit PCM, e.g. 640 bytes for 8000 Hz mono.
            val frameBytes = (record.sampleRate * record.channelCount * 2 / 25).coerceAtLeast(2)
            val buffer = ByteArray(frameBytes)
            while (capture.started) {
                val read = record.read(buffer, 0, buffer.size)
                if (read < 0) {
                    if (capture.started) {
                        MediaCaptureLogging.i(TAG, "[run] read error: $read")
                        capture.audioCaptureObserver?.onCaptureError(read, "AudioRecord read error $read")
                    }
                    break
                }
                if (read == 0) continue
                var pcm = buffer.copyOf(read)
                for (processor in capture.customAudioProcessors.toList()) {
                    pcm = processor.process(pcm)
                }
                val encoder = capture.audioEncoder
                val encoded = encoder.encode(pcm, pcm.size)
                if (capture.started) {
                    capture.audioCaptureObserver?.onPrepared(
                        MediaFrame(System.currentTimeMillis(), encoder.codecType, encoded)
                    )
                }
            }
        } catch (error: Throwable) {
            // stop() releases the recorder from another thread, which can end a blocked read here.
            MediaCaptureLogging.i(TAG, "[run] ERROR $error")
            if (capture.started) {
                capture.audioCaptureObserver?.onCaptureError(-2, error.toString())
            }
        }
        MediaCaptureLogging.i(TAG, "[run] end.")
    }
}
