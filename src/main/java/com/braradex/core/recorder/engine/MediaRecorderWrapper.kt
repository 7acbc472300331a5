/*
 * Records microphone audio through Android's MediaRecorder behind the Recorder interface, with
 * codec settings taken from a RecorderParameter. The platform recorder is built lazily, but init
 * touches it at once, so it is configured during construction. Callers set an output, prepare,
 * then start. Start and stop report to an optional callback with a File made from the last path
 * given. An atomic flag lets each start be followed by at most one platform stop.
 */
package com.braradex.core.recorder.engine

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import com.blankj.utilcode.util.LogUtils
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

internal class MediaRecorderWrapper(private val context: Context, builder: RecorderParameter) : Recorder {

    /**
     * The Context-taking constructor is used from Android S on; older versions fall back to the
     * deprecated no-argument constructor.
     */
    private val recorder: MediaRecorder by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
    }

    private val isRecording = AtomicBoolean(false)

    private var callback: RecorderCallback? = null

    private var outputPath: String? = null

    /**
     * MediaRecorder needs the audio source set before the output format, and the format before the
     * encoder, so this order must be kept.
     */
    init {
        LogUtils.e("[MediaRecorderWrapper] $builder")
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(builder.outputFormat)
        recorder.setAudioEncoder(builder.audioEncoder)
        recorder.setAudioEncodingBitRate(builder.bitrate)
        recorder.setAudioSamplingRate(builder.sampleRate)

    }

    override fun setRecorderCallback(callback: RecorderCallback) {
        this.callback = callback
    }

    override fun setOutputFile(path: String) {
        outputPath = path
        recorder.setOutputFile(path)
    }

    /**
     * outputPath is not changed here, so callbacks see the previous path's File, or null if none
     * was set.
     */
    override fun setOutputFile(fileDescriptor: FileDescriptor) {
        recorder.setOutputFile(fileDescriptor)
    }

    @Throws(IOException::class)
    override fun prepare() {
        recorder.prepare()
    }

    /**
     * The flag is set before the platform start, so a later stop() will attempt the platform stop.
     */
    override fun start() {
        isRecording.set(true)
        recorder.start()
        callback?.onStartRecord(outputPath?.let { File(it) })
    }

    override fun stop() {
        try {
            // A repeated stop() finds the flag already false and does nothing. A platform stop
            // failure is logged rather than thrown, and the stop callback is skipped.
            if (isRecording.compareAndSet(true, false)) {
                recorder.stop()
                callback?.onStopRecord(outputPath?.let { File(it) })
            }
        } catch (e: Exception) {
            LogUtils.e("[MediaRecorderWrapper] stop error", e)
        }
    }

    override fun pause() {
        recorder.pause()
        callback?.onPauseRecord()
    }

    override fun resume() {
        recorder.resume()
        callback?.onResumeRecord()
    }

    override fun release() {
        recorder.release()
    }

    /**
     * MediaRecorder reports the peak amplitude sampled since the previous call.
     */
    override fun getMaxAmplitude(): Int = recorder.maxAmplitude

}
