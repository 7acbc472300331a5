/*
 * Captures camera video, encodes it, and streams each encoded frame to a connected device behind a
 * 16-byte header. The constructor wires a camera capture and a codec-specific encoder into a
 * VideoCapture whose observer passes every prepared frame to sendFrame. start registers for device
 * instructions, may tell the device camera to start speaking, and then starts capture; stop does
 * the same steps in reverse. Frames are sent only while started and connected, after
 * handleResponse has set deviceAllowed, and only from the first key frame onward.
 */
package com.brirolin.core.video.capture

import android.content.Context
import android.view.ViewGroup
import androidx.core.util.Consumer
import com.brirolin.ai.iot.core.media.capture.video.CameraVideoCapture
import com.brirolin.ai.iot.core.media.capture.video.CaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCapture
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamCapture
import com.brirolin.ai.iot.core.media.capture.video.VideoStreamEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.HardwareAvcVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.MjpegVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.encode.SoftwareAvcVideoEncoder
import com.brirolin.ai.iot.core.media.capture.video.processor.ImageProcessor
import com.brirolin.base.toolkit.address
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.Instruction
import com.tg.app.camera.AVIOCTRLDEFs
import com.tg.appcommon.android.Packet
import com.tg.appcommon.android.TGLog
import java.io.File
import java.util.LinkedList

class VideoCaptor(private val deviceFacade: DeviceFacade, private val context: Context, private val codecType: CodecType = CodecType.AVC) {

    /**
     * When true, start and stop also call startSpeaking and stopSpeaking on the device camera;
     * when false, those calls are skipped.
     */
    internal var instructionAuto: Boolean = true
    /**
     * These two values are copied into VideoCapture only inside attachPreview, so a change made
     * after attaching takes effect at the next attach.
     */
    var mirrorOnFront: Boolean = false
    var rotationOnPreview: VideoCapture.PreviewRotation = VideoCapture.PreviewRotation.DEFAULT

    companion object {

        private const val TAG = "VideoCaptor_"
        private const val HEADER_SIZE = 16

        private const val DEBUG_ENABLED = false
        private const val LOCAL_FILE_NAME = "local.h264"
        private const val LOCAL_DUMP_ENABLED = true
    }
    /**
     * Kept as one instance so that stop unregisters the same reference that start registered.
     */
    private val instructionConsumer: Consumer<Instruction> = Consumer { instruction -> handleResponse(instruction) }



    private val videoCapture: VideoCapture?                  // 视频采集器

      internal var started = false                                      // true - 采集传输中
        private set

    /**
     * Set to 0 by start and incremented before each header is built, so the first frame of a
     * session carries sequence 1.
     */
    private var frameSeq = Int.MAX_VALUE

    // 默认开启兼容模式
    var compatibilityMode = true

    // 视频采集监听
    var videoCaptureListener: CaptureObserver? = null
    private var startTimeMillis: Long = 0
    var deviceAllowed = false
    /**
     * Latches true on the first key frame, so frames are dropped until the decoder on the other
     * side has a key frame to start from.
     */
    private var isKeyFrameReady = false

    private val localFile: File
    private val address: String
    private var videoStreamCapture: VideoStreamCapture? = null
    private var videoStreamEncoder: VideoStreamEncoder? = null

    init {
        localFile = File(context.getExternalCacheDir()?.path, LOCAL_FILE_NAME)

        address = address(this)

        TGLog.i(TAG, "[$address][init] ......")
        TGLog.i(TAG, "[$address][init]    |__ deviceFacade = $deviceFacade")
        TGLog.i(TAG, "[$address][init]    |__ context = $context")
        TGLog.i(TAG, "[$address][init]    |__ codecType = $codecType")

        videoStreamCapture = CameraVideoCapture(context)
        // compatibilityMode still holds its initial true when this runs, so AVC always gets the
        // software encoder here; setting the flag later does not replace the encoder.
        videoStreamEncoder = if (codecType == CodecType.AVC)
                if (compatibilityMode) SoftwareAvcVideoEncoder()
                else HardwareAvcVideoEncoder()
            else MjpegVideoEncoder()

        val videoCapture = VideoCapture(
            activityContext = context,
            videoStreamCapture = videoStreamCapture!!,
            videoStreamEncoder = videoStreamEncoder!!
        )
        // The observer is attached before any start, and it ignores callbacks until started is
        // true.
        videoCapture.captureObserver = createCaptureObserver()


        this.videoCapture = videoCapture
    }

    fun attachPreview(parentView: ViewGroup, layoutParams: ViewGroup.LayoutParams) {
        TGLog.i(TAG, "[$address][attachPreview] $parentView, $layoutParams")
        videoCapture?.mirrorOnFront = mirrorOnFront
        videoCapture?.rotationOnPreview = rotationOnPreview
        videoCapture?.attachPreview(parentView, layoutParams)
    }

    fun detachPreview() {
        TGLog.i(TAG, "[$address][detachPreview]")
        videoCapture?.detachPreview()
    }

    fun imageProcessors(): LinkedList<ImageProcessor> = videoCapture!!.customImageProcessors

    private fun createCaptureObserver() : CaptureObserver {
        return object :CaptureObserver {
            override fun onError(code: Int, message: String) {
                // After stop clears started, late callbacks from the capture pipeline are dropped
                // instead of reaching the listener.
                if (!started) return
                TGLog.i(TAG, "[CaptureObserver][onError] $code, $message")

                videoCaptureListener?.onError(code, message)

            }

            override fun onInitialFramePrepared(size: Pair<Int, Int>) {
                if (!started) return
                TGLog.i(TAG, "[CaptureObserver][onFirstEncodedFramePrepared] $size")
                videoCaptureListener?.onInitialFramePrepared(size)
            }

            override fun onPrepared(sample: VideoFrame) {
                if (!started) return
                videoCaptureListener?.onPrepared(sample)
                // The listener sees each frame before it is sent, including frames that sendFrame
                // will then drop.
                sendFrame(sample)
            }
        }
    }

    fun sendFrame(frame : VideoFrame) {
        val buffer  = frame.buffer
        // 连接状态不通
        if (deviceFacade.connected().not()) return

        // The header is built before the started and allowed checks, so frameSeq also advances for
        // frames that are dropped below.
        val header: ByteArray = generateVideoFrameHeader(frame.keyFrame, buffer.size)
        // The header is followed by the payload, so a 1000-byte frame becomes a 1016-byte packet.
        val frameBuffer = ByteArray(buffer.size + header.size)
        System.arraycopy(header, 0, frameBuffer, 0, header.size)
        System.arraycopy(buffer, 0, frameBuffer, header.size, buffer.size)

        // 不合法的情况
        if (started.not() || deviceAllowed.not()) {
            TGLog.i(TAG, "[sendFrameInternal] not send , started = $started, deviceAllowed = $deviceAllowed" + "  isKeyFrameReady = $isKeyFrameReady")
            return
        }


        if (!isKeyFrameReady && frame.keyFrame) {
            isKeyFrameReady = true
        }

        // 数据发送处理

        // 关键帧已经到来可以正常发送数据
        if (isKeyFrameReady) {
            // The send result becomes the new readiness flag. A failed send, or no camera object,
            // sets it false, so every frame is dropped until the next key frame sets it true
            // again.
            isKeyFrameReady = deviceFacade.cameraDoNotUseMe?.sendVideoFrame(frameBuffer) ?: false
        }
        // 关键帧未到来, 不到发送数据
        else {
            TGLog.i(TAG, "[sendFrameInternal] not send , throw frame,  isKeyFrameReady = $isKeyFrameReady")
        }

    }

    /**
     * @description:  generate video header
     */
    private fun generateVideoFrameHeader(keyFrame: Boolean, length: Int): ByteArray {
        // Wraps the counter at Int.MAX_VALUE back to 0 so that the increment below cannot
        // overflow.
        if (frameSeq == Int.MAX_VALUE) {
            frameSeq = 0
        }
        frameSeq++
        val header = ByteArray(HEADER_SIZE)
        var temp: ByteArray
        // Bytes 0-1 hold a little-endian short whose value depends on whether the codec is AVC or
        // not.
        temp = if (codecType == CodecType.AVC) {
            Packet.shortToByteArray_Little(78.toShort())
        } else {
            Packet.shortToByteArray_Little(79.toShort())
        }
        System.arraycopy(temp, 0, header, 0, 2)
        // Byte 2 is 1 only for an AVC key frame; MJPEG frames always carry 0.
        header[2] = (if (codecType == CodecType.AVC && keyFrame) 1 else 0).toByte()
        header[3] = 0
        header[4] = 0
        // Bytes 5-7 come from the sequence masked to its low byte, so sequence 257 gives o = 1.
        var o: Int = frameSeq and 0xFF
        header[5] = o.toByte()
        header[6] = (o shr 8).toByte()
        header[7] = (o shr 16).toByte()
        o = length
        val len: ByteArray = Packet.intToByteArray_Little(o)
        // Uses the milliseconds modulo 100000000 so the value fits in an Int; for example,
        // 123456789012 ms gives 56789012.
        val curTime = (System.currentTimeMillis() % 100000000).toInt()
        TGLog.d(
                TAG,
                "sendFrameInternal [generateVideoFrameHeader] timestamp = $curTime"
        )
        val ts: ByteArray = Packet.intToByteArray_Little(curTime)
        // Bytes 8-11 hold the payload length and bytes 12-15 hold the timestamp, both
        // little-endian ints.
        System.arraycopy(len, 0, header, 8, 4)
        System.arraycopy(ts, 0, header, 12, 4)
        return header
    }


    internal fun start(videoCaptureConfigure: VideoCaptureConfigure) {

        // Repeated calls are ignored, so the consumer is never registered twice.
        if (started) {
            TGLog.i(TAG, "[$address][start] already started.")
            return
        }

        // 需要先获取设备连通信息
        if (!deviceFacade.connected()) {
            TGLog.i(TAG, "[$address][start] Device not connected.")
            videoCaptureListener?.onError(-1, "Device not connected.")
            return
        }

        started = true
        frameSeq = 0
        startTimeMillis = System.currentTimeMillis()

        // The consumer is registered before startSpeaking so that the device's response to it is
        // not missed.
        deviceFacade.instruct.observeOnReceive(instructionConsumer)

        if (instructionAuto) {
            deviceFacade.cameraDoNotUseMe?.startSpeaking()
        }

        videoCapture?.start(videoCaptureConfigure)

        TGLog.i(TAG, "[$address][start] started.")
    }

    internal fun stop() {
        if (started.not()) {
            TGLog.i(TAG, "[$address][stop] not started.")
            return
        }

        // Both flags are cleared first, so any frame still arriving is dropped and the next
        // session waits for a new key frame.
        started = false
        isKeyFrameReady = false

        if (instructionAuto) {
            deviceFacade.cameraDoNotUseMe?.stopSpeaking()
        }

        // Removes the same consumer instance that start registered.
        deviceFacade.instruct.unObserveOnReceive(instructionConsumer)

        videoCapture?.stop()


        TGLog.i(TAG, "[$address][stop] stopped.")

    }

    /**
     * @description: 处理命令返回
     */
    fun handleResponse(instruction: Instruction) {
        // Only instruction id 1 is parsed as an error response; all other ids are ignored.
        if (instruction.id == 1) {
            instruction.data?.apply {
                val errResp = AVIOCTRLDEFs.Tcis_ErrorResp(this)
                // Only a response to command 818 is handled; return@apply leaves just the apply
                // block, not handleResponse.
                if (errResp.cmd != 818) {
                    return@apply
                }
                when (errResp.err) {

                    // Device supported new instruction and be allow.
                    0 -> {
                        TGLog.i(TAG, "[onReceiveResponse] Ok, device support new instruction and allowed.")
                        // This is the only place that sets deviceAllowed to true, which sendFrame
                        // needs before it sends anything.
                        deviceAllowed = true
                    }

                    // Device un-support new instruction.
                    3 -> {
                        TGLog.i(TAG, "[onReceiveResponse] Device un-support, send old instruction.")
                    }

                    // Device being talkback channel in using.
                    7 -> {
                        TGLog.i(TAG, "[onReceiveResponse] Talkback channel being used.")
                    }
                }
            }
        }
    }

}
