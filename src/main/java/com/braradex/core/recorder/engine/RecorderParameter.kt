/*
 * Audio encoder settings, produced only through the nested Builder, since every property has a
 * private setter. Defaults are 128000 bps and 44100 Hz, with an MPEG-4 container and the AAC
 * encoder.
 */
package com.braradex.core.recorder.engine

import android.media.MediaRecorder

class RecorderParameter private constructor() {

    var bitrate: Int = 128_000
        private set

    var sampleRate: Int = 44_100
        private set

    var outputFormat: Int = MediaRecorder.OutputFormat.MPEG_4
        private set

    var audioEncoder: Int = MediaRecorder.AudioEncoder.AAC
        private set

    var extension : Int = 0
        private set

    /**
     * Logs bitrate, format and encoder only; the wrapper prints this when it is constructed.
     */
    override fun toString(): String {
        return "{\"bitrate\":$bitrate, \"outputFormat\":$outputFormat, \"audioEncoder\":$audioEncoder}"
    }

    class Builder {

        private var bitrate: Int = 128_000

        private var sampleRate: Int = 44_100

        private var outputFormat: Int = MediaRecorder.OutputFormat.MPEG_4

        private var audioEncoder: Int = MediaRecorder.AudioEncoder.AAC

        private var extension: Int = 0

        /* -------------------- setter ---------------------- */

        fun setBitrate(bitrate: Int? = null): Builder {
            // Passing null, or calling with no argument, restores the 128000 default.
            this.bitrate = bitrate ?: 128_000
            return this
        }

        fun setOutputFormat(format: Int): Builder {
            this.outputFormat = format
            return this
        }

        fun setAudioEncoder(encoder: Int): Builder {
            this.audioEncoder = encoder
            return this
        }

        fun setExtension(extension: Int): Builder {
            this.extension = extension
            return this
        }

        /**
         * The value is not checked here; it goes straight to MediaRecorder.setAudioSamplingRate.
         */
        fun setSampleRate(sampleRate : Int ) : Builder{
            this.sampleRate = sampleRate
            return this
        }

        /**
         * Each call copies the builder's current values into a new instance, so later setter calls
         * never change parameters that were already built.
         */
        fun build(): RecorderParameter {
            val parameter = RecorderParameter()
            parameter.bitrate = bitrate
            parameter.extension = extension
            parameter.outputFormat = outputFormat
            parameter.audioEncoder = audioEncoder
            parameter.sampleRate = sampleRate
            return parameter
        }
    }
}
