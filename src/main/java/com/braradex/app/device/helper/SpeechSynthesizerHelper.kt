/*
 * Turns text into speech with the iFlytek SpeechSynthesizer, either playing it at once or
 * synthesizing to a time-stamped file under the app's files directory and handing the bytes back.
 * Both startSpeaking and start store the caller's listener and a mode flag, then call setParam
 * before the SDK call. setParam resets the engine settings, fixes output to 8000 Hz PCM and picks
 * a new file path. One shared SynthesizerListener reads the mode flag. In file mode, 100% buffer
 * progress triggers header writing, file reading and optional G.711 A-law encoding before
 * onFinish. In play mode, buffer events go straight to onFinish.
 */
package com.braradex.app.device.helper

import android.content.Context
import android.os.Bundle
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechEvent
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SynthesizerListener
import com.braradex.core.recorder.core.AudioRecordConfig
import com.braradex.core.recorder.core.WavHeader
import com.tg.data.media.G711A
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 利用讯飞 - 语音合成
 */
class SpeechSynthesizerHelper private constructor(private val context: Context) {

    /**
     * 录音配置。可调采样率。
     */
    private var config: AudioRecordConfig? = null
    /**
     * If no config is passed before writeWavHeader runs, that method creates an 8000 Hz default
     * and keeps it for later calls.
     */
    fun setAudioRecordConfig(config: AudioRecordConfig) {
        this.config = config
    }

    /**
     * 合成是否是合成到指定的音频文件。
     * true - 是合成到指定音频文件。 false - 直接播放。
     */
    private var isSynthesizeToUri = false
    private var saveFile = false
    /**
     * Replaced on each startSpeaking or start call, so only the latest request receives results.
     */
    private var onEvent: OnSpeechResultListener? = null
    /**
     * Null until setParam runs createFile; start and the file-mode callback dereference it with
     * !!, relying on that order.
     */
    private var saveFilePath: String? = null
    /**
     * The app-private files directory plus /tts; createFile creates it when missing.
     */
    private val rootDir: String = context.filesDir.path + "/tts"

    /**
     * Created on the first call that touches tts (speak, start, stop or destroy); the init
     * callback only logs, so a failed init code does not block later calls.
     */
    private val tts: SpeechSynthesizer by lazy {
        SpeechSynthesizer.createSynthesizer(context) { code ->
            LogUtils.e("${TAG}错误码[$code]")
            if (code != ErrorCode.SUCCESS) {
                LogUtils.e("${TAG}初始化失败")
            }
        }
    }

    /**
     * 录音格式
     * 2 = G711A，其他值按原始数据回调。
     */
    var audioCodecs: Int = 53

    /**
     * 通用合成监听器。
     */
    private val ttsListener = object : SynthesizerListener {

        override fun onSpeakBegin() {
            LogUtils.e("${TAG}开始播放")
        }

        // All requests share this listener, so it branches on isSynthesizeToUri rather than on
        // which method started the session.
        override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String?) {
            LogUtils.e("${TAG}合成进度 :: $percent%")

            // Acts only in file mode and only at 100%; the work is posted to the main thread 500
            // ms later, so the header write, read, encoding and onFinish all run there.
            if (isSynthesizeToUri && percent == 100) {

                ThreadUtils.runOnUiThreadDelayed({
                    // The header goes into the start of the finished file before it is read, so
                    // the returned bytes begin with it.
                    writeWavHeader(File(saveFilePath!!))
                    val data = FileIOUtils.readFile2BytesByStream(saveFilePath)
                    data.let {
                        if (it != null) {
                            // audioCodecs defaults to 53, not AUDIO_FORMAT_G711A (2), so unless a
                            // caller sets it to 2 the file bytes pass through unchanged.
                            when (audioCodecs) {
                                AUDIO_FORMAT_G711A -> {
                                    // A-law stores one byte per 16-bit PCM sample, so the output
                                    // is half the input: 16000 bytes in give 8000 out, and an odd
                                    // size loses its last byte in the division.
                                    val g711Length = it.size / 2
                                    val pcmG711a = ByteArray(g711Length)
                                    val pcmUtil = G711A()
                                    pcmUtil.encode(it, 0, it.size, pcmG711a)
                                    onEvent?.onFinish(pcmG711a)
                                }
                                else -> {
                                    onEvent?.onFinish(it)
                                }
                            }
                        } else {
                            // A null read result is reported as an IOException with no message.
                            onEvent?.onError(IOException())
                        }
                    }
                }, 500)
            }
        }

        override fun onSpeakPaused() {
            LogUtils.e("${TAG}暂停播放")
        }

        override fun onSpeakResumed() {
            LogUtils.e("${TAG}继续播放")
        }

        override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {
            LogUtils.e("${TAG}播放进度 :: $percent%")
        }

        override fun onCompleted(error: SpeechError?) {
            LogUtils.e("${TAG}完成播放 file size = ${saveFilePath?.length}", error)
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
            LogUtils.e("${TAG}onEvent eventType = $eventType")
            // A null bundle is ignored; in file mode the early return leaves all output to
            // onBufferProgress.
            obj?.let {
                if (isSynthesizeToUri)
                    return
                when (eventType) {
                    SpeechEvent.EVENT_SESSION_ID -> {
                        // 当事件类型位 EVENT_SESSION_ID 时可通过该函数获取到一路合成会话的id
                        val sid = obj.getString(SpeechEvent.KEY_EVENT_SESSION_ID)
                        LogUtils.e("session id = $sid")
                    }

                    // Each buffer event passes its own chunk to onFinish, so in play mode the
                    // callback can fire many times for one text.
                    SpeechEvent.EVENT_TTS_BUFFER -> {
                        // 当事件类型为 EVENT_TTS_BUFFER 时可通过该函数获取到合成音频的二进制数据
                        val buffer = obj.getByteArray(SpeechEvent.KEY_EVENT_TTS_BUFFER)
                        buffer?.let {
                            onEvent?.onFinish(it)
                        } ?: run {
                            onEvent?.onError(IOException())
                        }
                    }
                }
            }
        }
    }

    /**
     * 写入 wav 头文件。
     */
    private fun writeWavHeader(mFile: File) {
        val sampleRate = 8000
        // The fallback is 8000 Hz, matching the fixed SAMPLE_RATE in setParam.
        if (config == null) {
            config = AudioRecordConfig().apply {
                this.sampleRateInHz = sampleRate
            }
        }
        val randomAccessFile = randomAccessFile(mFile)
        randomAccessFile.seek(0)
        // Overwrites the first bytes in place with a header built from config and the file's
        // current length, rather than prepending one.
        randomAccessFile.write(
            WavHeader(
                config!!,
                mFile.length()
            ).toBytes()
        )
        randomAccessFile.close()
    }

    private fun randomAccessFile(file: File): RandomAccessFile {
        try {
            return RandomAccessFile(file, "rw")
        } catch (e: FileNotFoundException) {
            // A file that cannot be opened is rethrown as RuntimeException, which propagates out
            // of writeWavHeader and the posted task.
            throw RuntimeException(e)
        }
    }

    /**
     * 开始播放。
     * @param text 指定播放的文字。
     * @param parameter 播放参数。
     */
    fun startSpeaking(
        text: String,
        parameter: TtsParameter = TtsParameter.Builder().build(),
        onEvent: OnSpeechResultListener? = null
    ): Boolean {

        // The listener and the mode flag are set before the SDK call because the shared
        // ttsListener reads both as events arrive.
        this.onEvent = onEvent
        isSynthesizeToUri = false

        setParam(parameter)

        val code = tts.startSpeaking(text, ttsListener)
        if (code != ErrorCode.SUCCESS) {
            LogUtils.e("${TAG}合成失败")
        }
        // True only when the SDK returns ErrorCode.SUCCESS.
        return code == ErrorCode.SUCCESS
    }

    /**
     * 合成到指定音频文件，完成后回调音频数据。
     *
     * @param text 指定播放的文字。
     * @param onEvent 合成结果回调。
     * @param parameter 播放参数。
     *
     */
    fun start(
        text: String,
        parameter: TtsParameter = TtsParameter.Builder().build(),
        onEvent: OnSpeechResultListener? = null
    ): Boolean {

        this.onEvent = onEvent
        isSynthesizeToUri = true

        // setParam must run first because it creates saveFilePath, which the !! below and the
        // completion handler depend on.
        setParam(parameter)

        val code = tts.synthesizeToUri(text, saveFilePath!!, ttsListener)

        // Reports only whether synthesis started; the audio arrives later through onEvent.
        return code == ErrorCode.SUCCESS
    }

    /**
     * 停止播放声音。
     */
    fun stopSpeaking() {
        tts.stopSpeaking()
    }

    /**
     * Clearing PARAMS first drops settings from an earlier request, and each call also gets a
     * fresh output path.
     */
    private fun setParam(parameter: TtsParameter) {
        /** 模式设置 **/
        //清空参数
        tts.setParameter(SpeechConstant.PARAMS, null)
        //根据合成引擎设置相应参数
        tts.setParameter(SpeechConstant.ENGINE_TYPE, parameter.engineType)

        //设置播放器音频流类型
        tts.setParameter(SpeechConstant.STREAM_TYPE, parameter.streamType.toString())
        // 设置播放合成音频打断音乐播放，默认为 true
        tts.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, parameter.focus.toString())

        // 固定输出 8000Hz 的 PCM 音频
        tts.setParameter(SpeechConstant.SAMPLE_RATE, "8000")
        // PCM at 8000 Hz is fixed whatever parameter.audioFormat says; the header default and the
        // A-law halving rely on it.
        tts.setParameter(SpeechConstant.AUDIO_FORMAT, "pcm")

        //发音人
        tts.setParameter(SpeechConstant.VOICE_NAME, parameter.voiceName)
        tts.setParameter(SpeechConstant.SPEED, parameter.speed.toString())
        tts.setParameter(SpeechConstant.PITCH, parameter.pitch.toString())
        tts.setParameter(SpeechConstant.VOLUME, parameter.volume.toString())

        /** 设置合成音频保存路径 **/
        createFile("wav")
        // The path is set in both modes, not only for start.
        tts.setParameter(SpeechConstant.TTS_AUDIO_PATH, saveFilePath!!)
        saveFile = parameter.saveFile
    }

    /**
     * 自定义文件夹和名字。
     */
    private fun createFile(format: String) {
        /** 保存路径为 rootDir/时间.格式 */
        FileUtils.createOrExistsDir(rootDir)
        // Names have one-second resolution, so two requests within the same second map to the same
        // file.
        val x = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
        saveFilePath = "$rootDir/${x.format(Date())}.${format}"
        LogUtils.e("saveFilePath >> $saveFilePath")
    }

    fun destroy() {
        // If tts was never used, this first creates it and then destroys it.
        tts.stopSpeaking()
        tts.destroy()
    }

    companion object {
        private const val TAG = "[SpeechSynthesizerHelper] :: "
        /**
         * Each call builds a new helper with its own synthesizer, so callers keep and destroy the
         * instance they use.
         */
        fun with(context: Context): SpeechSynthesizerHelper {
            return SpeechSynthesizerHelper(context)
        }

        /**
         * 录音格式
         * 2 = G711A 。
         */
        private const val AUDIO_FORMAT_G711A = 2
    }
}
