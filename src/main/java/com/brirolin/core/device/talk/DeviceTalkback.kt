/*
 * Runs a voice talkback session with a device. start() sets up the shared AudioRecorder,
 * subscribes to device instructions, sends the start command, and connects the current Transform's
 * output to either a customized IoT device or the camera's audio channel. Captured PCM goes from
 * recordListener through the transform into that consumer. The consumer forwards audio to the
 * camera only after onResponse has set deviceAllowed. Recording starts on the main-thread handler
 * with bounded retries, and stop() cancels pending retries, pauses recording and sends the end
 * command.
 */
package com.brirolin.core.device.talk

import android.os.Handler
import android.os.Looper

import androidx.core.util.Consumer

import com.brirolin.core.camera.base.tookit.ConsoleEvents
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Instruction
import com.brirolin.core.device.facade.IoTControlEvent
import com.brirolin.core.device.facade.IoTDevice
import com.brirolin.core.media.render.AudioMode
import com.brirolin.iot.core.data.statistics.Statistics
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.app.camera.Camera
import com.tg.appcommon.android.TGLog
import com.tg.data.media.AudioRecorder
import com.tg.data.media.OnICameraRecordListener

class DeviceTalkback(private val facade: DeviceFacade) {
    /**
     * Receives the result of the device's reply to the talkback start command; only the most
     * recently registered consumer is kept.
     */
    private var statusConsumer: Consumer<Ret>? = null
    private var audioRecorder: AudioRecorder? = null

    /**
     * True between start() and stop(); the transform consumer checks it, so frames that arrive
     * after stop() are dropped.
     */
    var started = false
        private set

    private var retryCount = 0
    private var startTimeMillis = 0L
    private var initialCaptureReported = false
    /**
     * Set only by onResponse, for error codes 0 and 3; neither start() nor stop() resets it, so it
     * stays true across sessions.
     */
    var deviceAllowed = false
    /**
     * When false, start() and stop() skip the speaking commands for non-customized cameras.
     */
    internal var instructionAuto = true

    private val instructionConsumer = Consumer { reply: Instruction -> onResponse(reply) }
    /**
     * Reads the transform field on every buffer, so a transform set later receives the audio, but
     * its consumer is only attached by start().
     */
    private val recordListener = OnICameraRecordListener { pcmData ->
        transform.emit(pcmData)
    }

    /**
     * Retries and the stop() posted by onResponse run on the main thread; stop() clears every
     * pending callback on this handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var transform: Transform = PassthroughTransform()

    var mode: AudioMode = AudioMode.MODE_NORMAL
    /**
     * Passed to the recorder in start() and used to choose the codec id, so change it before
     * start().
     */
    var sampleRate = 8000

    fun observeStatus(consumer: Consumer<Ret>) {
        this.statusConsumer = consumer
    }

    @Deprecated(message = "Would be delete in the feature.")
    fun enableAEC() {
    }

    fun setTransform(transform: Transform) {
        this.transform = transform
    }

    fun start() {
        TGLog.i(TAG, "[start] ...")
        //如果强制开启回声消除，则开启；否则沿用用户配置
        if (AudioRecorder.FORCE_MODE_IN_COMMUNICATION) {
            TGLog.i(TAG, "[start] FORCE_MODE_IN_COMMUNICATION")
            mode = AudioMode.MODE_IN_COMMUNICATION //对讲回声消除
        }

        started = true
        TGLog.i(TAG, "[start] mode = $mode")

        ConsoleEvents.enqueue(
            ConsoleEvents.Level.INFO,
            facade.deviceId,
            "talk-back-start",
            "回声消除 " + if (mode == AudioMode.MODE_IN_COMMUNICATION) "已启用" else "未启用"
        )

        Statistics.create("client_talkback", "开始语音对讲")
            .deviceId(facade.deviceId)
            .ext("回声消除" + if (mode == AudioMode.MODE_IN_COMMUNICATION) "已启用" else "未启用")
            .enqueue()

        startTimeMillis = System.currentTimeMillis()
        initialCaptureReported = false
        retryCount = 0

        audioRecorder = AudioRecorder.getInstance()
        audioRecorder?.setAudioSampleRate(sampleRate)
        audioRecorder?.createDefaultAudio(mode == AudioMode.MODE_IN_COMMUNICATION)
        // Subscribes before the start command is sent, so the device's reply reaches onResponse.
        facade.instruct.observeOnReceive(instructionConsumer)

        // When not connected, no start command is sent and the consumer below drops every frame.
        if (facade.connected()) {
            if (facade.customized()) {
                facade.customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_AUDIO_CHAT_START)
                // Customized devices skip the camera instruction; captured audio is handed to the
                // IoT device by the transform consumer.
            } else if (instructionAuto) {
                facade.cameraDoNotUseMe?.startSpeaking()
                TGLog.i(TAG, "[start] |__ instruction sent to device.")
            } else {
                TGLog.i(TAG, "[start] |__ instructionAuto FALSE.")
            }
        }

        transform.setConsumer(Consumer { pcmData ->
            // audio codec id: 10 for 16 kHz PCM, 2 otherwise
            val codecId = if (sampleRate == 16000) 10 else 2

            if (facade.connected()) {
                if (!initialCaptureReported) {
                    val latency = System.currentTimeMillis() - startTimeMillis
                    TGLog.i(TAG, "[Latency-of-Initial-Capture] $latency ms")
                    initialCaptureReported = true
                }

                // Customized devices get audio without waiting for deviceAllowed.
                if (started && facade.customized()) {
                    facade.customizedIoTDevice?.onChatAudioCaptured(pcmData)
                    return@Consumer
                }

                if (started && deviceAllowed) {
                    facade.cameraDoNotUseMe?.sendAudioData(pcmData, codecId)
                } else {
                    TGLog.i(TAG, "[sendFrameInternal] not send , started = $started, deviceAllowed = $deviceAllowed")
                }
            }
        })
        // The first attempt is posted with no delay.
        retryStartRecord()
    }

    fun stop() {
        TGLog.i(TAG, "[stop] ")
        started = false
        // Drops queued retry attempts, so a stopped session cannot restart recording.
        handler.removeCallbacksAndMessages(null)

        if (audioRecorder?.status == AudioRecorder.Status.STATUS_START) {
            audioRecorder?.pauseRecord()
        }

        // Customized devices receive only the end event and leave here, without the statistics
        // event or stopSpeaking.
        if (facade.customized()) {
            facade.customizedIoTDevice?.onControlEvent(IoTControlEvent.ON_AUDIO_CHAT_END)
            return
        }

        facade.instruct.unObserveOnReceive(instructionConsumer)
        Statistics.create("client_talkback", "结束语音对讲")
            .deviceId(facade.deviceId)
            .enqueue()

        if (instructionAuto) {
            facade.cameraDoNotUseMe?.stopSpeaking()
            TGLog.i(TAG, "[stop] |__ instruction sent to device.")
        } else {
            TGLog.i(TAG, "[start] |__ instructionAuto FALSE.")
        }
    }

    private val MAX_RETRY: Int = 5
    private val RETRY_DELAY_MS: Long = 200L
    fun retryStartRecord() {
        TGLog.i(TAG, "[startRecordWithRetry] attempts: $retryCount")

        // retryCount is increased only after a failed attempt has already scheduled the next one.
        // Trace: attempts run at 0, 0, 200, 200, 200 and 200 ms. The sixth failure sees retryCount
        // 5 and stops, so there are at most six tries in total.
        if (retryCount < MAX_RETRY) {
            val delayTime = if (retryCount == 0) 0L else RETRY_DELAY_MS
            TGLog.i(TAG, "[startRecordWithRetry] Try again in $delayTime ms ...")
            handler.postDelayed({
                val status = audioRecorder?.status
                TGLog.i(TAG, "[startRecordWithRetry] current status: $status")
                when (status) {
                    AudioRecorder.Status.STATUS_READY, AudioRecorder.Status.STATUS_PAUSE -> {
                        audioRecorder?.startRecord(recordListener)
                        TGLog.i(TAG, "[startRecordWithRetry] Started.")
                    }
                    else -> {
                        retryStartRecord()
                    }
                }
                // Also runs after a successful start, which only moves the counter forward.
                retryCount++
            }, delayTime)
        } else {
            TGLog.i(TAG, "[retryStartRecord] Maximum retry attempts reached.")
        }
    }

    fun onResponse(instruction: Instruction) {
        // 1: error/ack response from device
        if (instruction.id == 1) {
            instruction.data?.let {
                val resp = AVIOCTRLDEFs.Tcis_ErrorResp(it)

                // 818: talkback start command
                if (resp.cmd != 818) {
                    return
                }

                val err = resp.err

                // For 0, the device accepts the new command. For 3, the legacy start command is
                // sent as well. For 7, the session is stopped and a failure is reported. Any other
                // code produces no callback and leaves deviceAllowed unchanged.
                if (err == 0) {
                    TGLog.i(TAG, "[onReceiveResponse] Ok, device support new instruction.")
                    deviceAllowed = true
                    statusConsumer?.accept(Ret(true))
                } else if (err == 3) {
                    deviceAllowed = true
                    TGLog.i(TAG, "[onReceiveResponse] Device un-support, send old instruction.")
                    facade.cameraDoNotUseMe?.startSpeakingOld()
                    statusConsumer?.accept(Ret(true))
                } else if (err == 7) {
                    TGLog.i(TAG, "[onReceiveResponse] Talkback channel being used.")
                    // Posted so that stop() runs on the main looper, the same thread as the
                    // recording retries.
                    handler.post { stop() }
                    statusConsumer?.accept(Ret(false, ERROR_CHANNEL_BEING_USED, "talkback channel is already in use"))
                }
            }
        }
    }

    companion object {
        private const val TAG = "DeviceTalkback_"
        const val ERROR_CHANNEL_BEING_USED = -2
        const val ERROR_PERMISSION_NOT_GRANTED = -1
    }
}
