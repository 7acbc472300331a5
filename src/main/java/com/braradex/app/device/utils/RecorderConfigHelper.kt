/*
 * Records microphone audio for a fixed six seconds into a file under the app's files/voice folder,
 * and reports amplitude, elapsed time and the finished file to one listener. A lazily created
 * singleton holds the settings, which convertAudioRecordConfig fills from a supported format
 * before start. start makes a new file and recorder, runs a countdown that calls stop when it
 * expires, and begins recording; stop may also be called earlier.
 */
package com.braradex.app.device.utils

import android.content.Context
import android.media.AudioFormat.CHANNEL_IN_MONO
import android.media.AudioFormat.CHANNEL_IN_STEREO
import android.media.AudioFormat.ENCODING_PCM_16BIT
import android.media.AudioFormat.ENCODING_PCM_8BIT
import android.os.CountDownTimer
import android.util.Log

import com.blankj.utilcode.util.FileUtils
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.braradex.core.recorder.core.AudioRecordConfig
import com.braradex.core.recorder.core.MsRecorder
import com.braradex.core.recorder.core.PullTransport
import com.braradex.core.recorder.core.Recorder
import com.braradex.core.ui.view.scheduletimeruler.getSimpleDateFormat5
import com.brirolin.core.universal.instructions.AlarmInstruction

import java.io.File
import java.util.Date

class RecorderConfigHelper {

    companion object {
        // 单实例对象
        @Volatile
        private var sInstance: RecorderConfigHelper? = null

        /** The single instance, as [getInstance]. */
        @get:JvmName("instance")
        val instance: RecorderConfigHelper
            get() = getInstance()

        // 获取实例
        fun getInstance(): RecorderConfigHelper {
            // The volatile field lets the unlocked first read skip the lock once an instance
            // exists, and the second check inside the lock stops two threads from both creating
            // one.
            return sInstance ?: synchronized(this) {
                sInstance ?: RecorderConfigHelper().also { sInstance = it }
            }
        }

    }

    private val recordConfig: AudioRecordConfig by lazy {
        AudioRecordConfig()
    }
    private var outputFile: File? = null
    /**
     * A format code taken from the device format: 0 selects WAV output, and any other value
     * selects raw PCM.
     */
    private var autoFormat: Int = 3

    private var recorder: Recorder? = null

    private var countDownTimer: CountDownTimer? = null

    private val timeLeftInMillis: Long = 3 * 2000L

    var onRecordListener: OnRecordListener? = null

    interface OnRecordListener {
        fun onAmplitudeChange(maxAmplitude: Int)

        fun onFinish(outputFile: File?)

        fun onTimeOut(times: Long)
    }

    private val pullTransportDefault: PullTransport = PullTransport.Default()
        .setOnAudioChunkPulledListener {
            // Runs for each pulled audio chunk and passes that chunk's maxAmplitude to the
            // listener as an Int.
            val maxAmplitude = it.maxAmplitude().toInt()
            onRecordListener?.onAmplitudeChange(maxAmplitude)
        }


    fun convertAudioRecordConfig(format: AlarmInstruction.SupportedAudioFormat) {
        // A missing sample rate falls back to 44100 Hz. Any channel count other than 2 becomes
        // mono, and any bit depth other than 8 becomes 16-bit.
        recordConfig.setSampleRateInHz(format.samplePerSecs ?: 44100)
        recordConfig.setChannelConfig(if (format.channelsSize == 2) CHANNEL_IN_STEREO else CHANNEL_IN_MONO)
        recordConfig.setAudioFormat(if (format.bitsPerSample == 8) ENCODING_PCM_8BIT else ENCODING_PCM_16BIT)
        autoFormat = format.convertFileFormat()
    }

    fun start(
        context: Context
    ) {
        // Without the record-audio permission, start returns quietly, creating no file and calling
        // no listener method.
        if (!XXPermissions.isGranted(
                context,
                Permission.RECORD_AUDIO
            )
        ) return
        // 配置录制参数
        recorder = if (autoFormat == 0) {
            MsRecorder.wav(createFile(context), recordConfig, pullTransportDefault)
        } else {
            MsRecorder.pcm(createFile(context), recordConfig, pullTransportDefault)
        }

        // 启动计时器
        countDownTimer = object : CountDownTimer(timeLeftInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Reports elapsed rather than remaining time, so a tick with 5000 ms left reports
                // 1000.
                onRecordListener?.onTimeOut(timeLeftInMillis - millisUntilFinished)
            }

            override fun onFinish() {
                stop()
            }
        }.apply {
            start()
        }

        onRecordListener?.onTimeOut(0)

        // 开始录制
        recorder!!.startRecording()
    }

    fun stop() {
        countDownTimer?.cancel()
        recorder?.stopRecording()

        // The file reaches the listener only if it exists and holds data; a missing or empty file
        // is reported as null.
        onRecordListener?.onFinish(if ((outputFile != null && FileUtils.getFileLength(outputFile!!.path) > 0)) outputFile else null)
    }

    private fun createFile(context: Context): File {
        val fileName =
            "wav-${getSimpleDateFormat5().format(Date())}"
        val filePath =
            "${context.filesDir}/voice/$fileName.${if (autoFormat == 0) "wav" else "pcm"}"
        Log.d("recorder_log", "filePath: $filePath")
        val recordFile = File(filePath)
        outputFile = recordFile
        FileUtils.createOrExistsFile(recordFile)
        return recordFile
    }

}
