/*
 * Holds the parameters that AudioStreamCapture.start passes to AudioRecord. The defaults give 8000
 * Hz mono 16-bit PCM from the voice-communication source.
 */
package com.brirolin.ai.iot.core.media.capture.video

import android.media.AudioFormat
import android.media.MediaRecorder

data class AudioCaptureConfigure(
    var sampleRateInHz: Int = 8000,
    var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT,
    var channelConfig: Int = AudioFormat.CHANNEL_IN_MONO,
    var audioSource: Int = MediaRecorder.AudioSource.VOICE_COMMUNICATION,
    var codecType: CodecType = CodecType.G711A
)
