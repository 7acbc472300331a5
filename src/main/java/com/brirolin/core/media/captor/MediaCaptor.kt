/*
 * Coordinates video and audio capture for one device, with both streams sharing a single start and
 * stop talk instruction. Both captors have instructionAuto turned off, and this class decides when
 * the instruction goes out. A start method starts its captor and sends the start instruction only
 * if neither stream was already capturing. A stop method stops its captor and sends the stop
 * instruction only once both streams are idle. The device's reply reaches the listener registered
 * at start, which sets deviceAllowed on both captors and reports the outcome through
 * onTalkbackState.
 */
package com.brirolin.core.media.captor

import android.content.Context
import androidx.core.util.Consumer
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.base.toolkit.address
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Instruction
import com.brirolin.core.device.talk.DeviceTalkback
import com.brirolin.core.video.capture.VideoCaptor
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.TGLog

/**
 * 媒体采集器。
 */
class MediaCaptor(
    private val deviceFacade: DeviceFacade, context: Context, private val codecType: CodecType = CodecType.AVC
) {

    private val address = address(this)

    /**
     * These flags are what sendInstructionStart and sendInstructionStop read. Callers set a flag
     * only after sending start and clear it before sending stop.
     */
    var videoCapturing = false
    var audioCapturing = false

    // 音视频采集器
    val videoCaptor = VideoCaptor(deviceFacade, context, codecType).apply {
        instructionAuto = false
    }
    val audioCaptor = DeviceTalkback(deviceFacade).apply {
        instructionAuto = false
    }

    /**
     * Receives success when the device replies with error code 0 or 3, and error(-1) for code 7.
     * Any other code produces no callback.
     */
    var onTalkbackState: Consumer<Ret>? = null
    /**
     * Held as a field so that the same instance is passed to observeOnReceive and later to
     * unObserveOnReceive.
     */
    private val instructionListener = Consumer<Instruction> { instruction ->
        onReceiveResponse(instruction)
    }

    init {
        TGLog.i(TAG, "[$address][init] ......")
        TGLog.i(TAG, "[$address][init]    |__ deviceFacade = ${deviceFacade}")
        TGLog.i(TAG, "[$address][init]    |__ context = ${context}")
    }

    /**
     * @param videoCaptureConfigure 采集配置
     */
    fun startCaptureVideo(videoCaptureConfigure: VideoCaptureConfigure) {
        TGLog.i(TAG, "[$address][startCaptureVideo]")
        if (videoCapturing) {
            TGLog.i(TAG, "[$address][startCaptureVideo] already capturing.")
            return
        }
        videoCaptor.start(videoCaptureConfigure)
        sendInstructionStart()
        // Set after sendInstructionStart on purpose: setting it first would make that method see a
        // capturing stream and never send the start instruction.
        videoCapturing = true
        TGLog.i(TAG, "[$address][startCaptureVideo] Done.")
    }

    /**
     * 停止采集视频
     */
    fun stopCaptureVideo() {
        TGLog.i(TAG, "[$address][detachPreview]")
        if (!videoCapturing) {
            TGLog.i(TAG, "[$address][stopCaptureVideo] not capturing.")
            return
        }
        videoCaptor.stop()
        // Cleared before sendInstructionStop, so that if audio is also idle both flags read false
        // and the stop instruction is sent.
        videoCapturing = false
        sendInstructionStop()
        TGLog.i(TAG, "[$address][stopCaptureVideo] Done.")
    }

    /**
     * 开始采集音频
     */
    fun startCaptureAudio() {
        TGLog.i(TAG, "[$address][startCaptureAudio]")
        if (audioCapturing) {
            TGLog.i(TAG, "[$address][startCaptureAudio] already capturing.")
            return
        }
        audioCaptor.start()
        sendInstructionStart()
        audioCapturing = true
        TGLog.i(TAG, "[$address][startCaptureAudio] Done.")
    }

    /**
     * 停止采集音频
     */
    fun stopCaptureAudio() {
        TGLog.i(TAG, "[$address][stopCaptureAudio]")
        if (!audioCapturing) {
            TGLog.i(TAG, "[$address][stopCaptureAudio] not capturing.")
            return
        }
        audioCaptor.stop()
        audioCapturing = false
        sendInstructionStop()
        TGLog.i(TAG, "[$address][stopCaptureAudio] Done.")
    }

    /**
     * Only replies with id 1 and non-null data are parsed, and only when the parsed cmd equals
     * 0x332. Error codes other than 0, 3 and 7 are ignored.
     */
    private fun onReceiveResponse(instruction: Instruction) {
        val data = instruction.data
        if (instruction.id == 1 && data != null) {
            val resp = AVIOCTRLDEFs.Tcis_ErrorResp(data)
            if (resp.cmd != 0x332) {
                return
            }
            when (resp.err) {
                0 -> {
                    // 根据错误码字段判断设备是否支持新指令
                    TGLog.i(TAG, "[onReceiveResponse] Ok, device support new instruction and allowed.")
                    onTalkbackState?.accept(Ret.success())
                    videoCaptor.deviceAllowed = true
                    audioCaptor.deviceAllowed = true
                }
                // 设备不支持新指令
                3 -> {
                    TGLog.i(TAG, "[onReceiveResponse] Device un-support, send old instruction.")
                    videoCaptor.deviceAllowed = false
                    // Video stays disallowed while audio is allowed, and talk is restarted through
                    // startSpeakingOld.
                    audioCaptor.deviceAllowed = true
                    deviceFacade.cameraDoNotUseMe?.startSpeakingOld()
                    onTalkbackState?.accept(Ret.success())
                }
                // 对讲通道已被占用
                7 -> {
                    TGLog.i(TAG, "[onReceiveResponse] Talkback channel being used.")
                    // Both deviceAllowed flags keep the false value set in sendInstructionStart.
                    onTalkbackState?.accept(Ret.error(-1, "Talkback channel being used."))
                }
            }
        }
    }

    /**
     * Both flags false means the caller is the first stream to start. For example, when video
     * starts and then audio, the video call sends the instruction and the audio call only logs
     * "sent before". Both captors stay disallowed until the reply arrives. If the device is not
     * connected, no listener is registered and nothing is sent, yet the caller still sets its
     * flag.
     */
    private fun sendInstructionStart() {
        if (!audioCapturing && !videoCapturing) {
            videoCaptor.deviceAllowed = false
            audioCaptor.deviceAllowed = false
            if (deviceFacade.connected()) {
                deviceFacade.instruct.observeOnReceive(instructionListener)
                deviceFacade.cameraDoNotUseMe?.startSpeaking()
                TGLog.i(TAG, "[sendInstructionStart] sent.")
            } else {
                TGLog.i(TAG, "[sendInstructionStart] not connected.")
            }
        } else {
            TGLog.i(TAG, "[sendInstructionStart] sent before.")
        }
    }

    /**
     * Called after the caller's flag is cleared, so stopping audio while video still runs skips
     * this block. When it does run, it removes the reply listener along with sending stopSpeaking.
     */
    private fun sendInstructionStop() {
        if (!audioCapturing && !videoCapturing) {
            videoCaptor.deviceAllowed = false
            audioCaptor.deviceAllowed = false
            if (deviceFacade.connected()) {
                deviceFacade.instruct.unObserveOnReceive(instructionListener)
                deviceFacade.cameraDoNotUseMe?.stopSpeaking()
                TGLog.i(TAG, "[sendInstructionStop] sent.")
            } else {
                TGLog.i(TAG, "[sendInstructionStop] not connected.")
            }
        } else {
            TGLog.i(TAG, "[sendInstructionStop] sent before.")
        }
    }

    companion object {
        const val TAG = "_MediaCaptor_"
    }
}
