package com.brirolin.ai.iot.core.media.capture.audio

import com.brirolin.ai.iot.core.media.capture.logging.MediaCaptureLogging

/**
 * Capture loop of [AudioCapture]: reads 40 ms of 8000 Hz mono PCM at a time from the recorder,
 * encodes it as G.711 A-law and hands each frame to the observers, until [AudioCapture.started]
 * is cleared or the recorder fails.
 */
internal class AudioCaptureTask : Runnable {

    companion object {
        private const val TAG = "TMEDIA_AudioCaptureTask_"

        // 320 samples of 16-bit PCM: 40 ms at 8000 Hz.
        private const val FRAME_BYTES = 640
    }

    private val encoder = G711AEncoder()

    override fun run() {
        MediaCaptureLogging.i(TAG, "[run] start.")
        val buffer = ByteArray(FRAME_BYTES)
        try {
            while (AudioCapture.started) {
                val read = AudioCapture.audioRecord.read(buffer, 0, buffer.size)
                if (read < 0) {
                    MediaCaptureLogging.i(TAG, "[run] read error: $read")
                    break
                }
                if (read == 0) continue
                val encoded = encoder.encode(buffer, read)
                AudioCapture.notifyFrame(MediaFrame(System.currentTimeMillis(), encoder.codecType, encoded))
            }
        } catch (error: Throwable) {
            MediaCaptureLogging.i(TAG, "[run] ERROR $error")
        }
        MediaCaptureLogging.i(TAG, "[run] end.")
    }
}
