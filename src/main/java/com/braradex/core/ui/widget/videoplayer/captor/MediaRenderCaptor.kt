/*
 * Runs camera and microphone capture for a device talkback session through a MediaCaptor, and
 * reports state changes to an optional ICaptorComponentController. The MediaCaptor is created on
 * the first audio or talk start, and a new one is built on every video start. Any audio capture
 * that is running is stopped and restarted around that swap. Talkback results arrive through
 * onTalkbackState, which runs its work on the UI thread. Call attachPreview before starting video,
 * or no preview is shown.
 */
package com.braradex.core.ui.widget.videoplayer.captor

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.core.util.Consumer
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.braradex.core.ui.widget.videoplayer.controller.IVideoPlayerControl
import com.brirolin.ai.iot.core.media.capture.video.CameraId
import com.brirolin.ai.iot.core.media.capture.video.CaptureObserver
import com.brirolin.ai.iot.core.media.capture.video.CodecType
import com.brirolin.ai.iot.core.media.capture.video.VideoCaptureConfigure
import com.brirolin.ai.iot.core.media.capture.video.VideoFrame
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.media.captor.MediaCaptor
import com.brirolin.core.media.render.AudioMode

class MediaRenderCaptor(
    private val context: Context,
    private val facade: DeviceFacade,
    private val player: IVideoPlayerControl,
    private val deviceSupportAec: Boolean = false,
    private val specifyWidth: Int = 320,
    private val specifyHeight: Int = 240,
    private val codecType: CodecType? = null,
) : ICaptorController {

    /**
     * Stays null until audio, talk or video first starts. startVideoCapture replaces it each time.
     */
    private var mediaCaptor: MediaCaptor? = null
    private var parentView: FrameLayout? = null
    private var layoutParams: FrameLayout.LayoutParams? = null
    /**
     * Holds the player's mute state from when talk last started. stopTalk unmutes only if this was
     * false.
     */
    private var lastMute: Boolean = false

    /**
     * Starts with the front camera at the given size. Each video start replaces cameraId through
     * copy, so currentCameraId reports the last camera requested.
     */
    private var videoCaptureConfigure: VideoCaptureConfigure = VideoCaptureConfigure(CameraId.FACING_FRONT).apply {
        width = specifyWidth
        height = specifyHeight
    }

    /**
     * Every use is a safe call, so capture still works when no component is set.
     */
    private var captorController: ICaptorComponentController? = null

    /**
     * Assigns a new captor without stopping the old one, so callers stop capture first. It falls
     * back to AVC when no codecType was given.
     */
    private fun initMediaCaptor() {
        mediaCaptor = MediaCaptor(facade, context, codecType ?: CodecType.AVC)
        mediaCaptor?.onTalkbackState = onTalkbackState

        mediaCaptor?.videoCaptor?.videoCaptureListener = object : CaptureObserver {
            override fun onInitialFramePrepared(size: Pair<Int, Int>) {
            }
            override fun onPrepared(frame: VideoFrame) {
            }

            // The component callback is posted to the UI thread.
            override fun onError(code: Int, message: String) {
                LogUtils.e("视频采集异常：$code, $message")
                ThreadUtils.runOnUiThread {
                    captorController?.onVideoCaptureError(code, message)
                }
            }
        }

        mediaCaptor?.audioCaptor?.apply {
            // Devices with AEC use communication mode; the rest use normal mode.
            mode = if (deviceSupportAec) AudioMode.MODE_IN_COMMUNICATION else AudioMode.MODE_NORMAL
            observeStatus { }
        }
    }

    fun setComponentController(controller: ICaptorComponentController) {
        this.captorController = controller
        // The component learns about AEC support as soon as it is set.
        this.captorController?.setSupportAEC(deviceSupportAec)
    }

    fun attachPreview(parentView: FrameLayout, layoutParams: FrameLayout.LayoutParams){
        this.parentView = parentView
        this.layoutParams = layoutParams
        // Video chat is offered only when codecType was passed in explicitly. Capture itself would
        // still default to AVC.
        if (codecType != null) {
            captorController?.onSupportVideoChat()
        }
    }

    /**
     * Toggles video capture. Does nothing when the device is not connected.
     */
    fun videoCaptureInternal() {
        if (!facade.connected()) {
            return
        }
        if (isVideoCapturing()) {
            stopVideoCapture()
        } else {
            startVideoCapture()
        }
    }

    override fun isVideoCapturing(): Boolean {
        return mediaCaptor?.videoCapturing ?: false
    }

    fun currentCameraId(): CameraId {
        return videoCaptureConfigure.cameraId
    }

    /**
     * Steps, in order: stop video, pause audio, detach the old preview, build a new captor, resume
     * audio on it, attach the preview, then start video.
     */
    fun startVideoCapture(cameraId: CameraId = CameraId.FACING_FRONT) {
        stopVideoCapture()
        val wasAudioCapturing = isAudioCapturing()
        if (wasAudioCapturing) {
            mediaCaptor?.stopCaptureAudio()
        }
        // Detaches the old captor's preview from parentView before that captor is replaced.
        mediaCaptor?.videoCaptor?.detachPreview()
        initMediaCaptor()
        if (wasAudioCapturing) {
            mediaCaptor?.startCaptureAudio()
        }

        if (parentView != null) {
            if (layoutParams == null) {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.CENTER
                }
            }
            mediaCaptor?.videoCaptor?.attachPreview(parentView!!, layoutParams!!)
        }

        captorController?.onStartVideoCapture()

        LogUtils.e("startCaptureVideo cameraId = $cameraId")
        if (mediaCaptor?.videoCapturing != true){
            // Example: passing FACING_BACK stores it here, so currentCameraId then returns
            // FACING_BACK.
            videoCaptureConfigure = videoCaptureConfigure.copy(cameraId = cameraId)
            mediaCaptor?.startCaptureVideo(videoCaptureConfigure)
        }
    }

    fun stopVideoCapture() {
        // The component is notified even when nothing was capturing.
        captorController?.onStopVideoCapture()
        if (isVideoCapturing()) {
            mediaCaptor?.stopCaptureVideo()
        }
    }

    fun startAudioCapture() {
        // Unlike the video path, this reuses an existing captor.
        if (mediaCaptor == null) {
            initMediaCaptor()
        }
        if (mediaCaptor?.audioCapturing == false) {
            mediaCaptor?.startCaptureAudio()
        }

        captorController?.onStartAudioCapture()
    }

    fun stopAudioCapture() {
        captorController?.onStopAudioCapture()

        if (mediaCaptor?.audioCapturing == true) {
            mediaCaptor?.stopCaptureAudio()
        }
    }

    /**
     * Stops both captures but keeps the captor for later reuse.
     */
    fun stop() {
        stopVideoCapture()
        stopAudioCapture()
    }

    /**
     * Chooses stop or start from the audio capture state alone.
     */
    override fun talkback() {
        if (mediaCaptor?.audioCapturing == true) {
            stopTalk()
        } else {
            startTalk()
        }
    }

    override fun startTalk() {
        if (!facade.connected()) {
            return
        }
        if (mediaCaptor == null) {
            LogUtils.e("mediaCaptor is null, initMediaCaptor now")
            initMediaCaptor()
        }

        if (!isAudioCapturing()) {

            // Recorded only when capture actually starts. A repeated startTalk therefore cannot
            // overwrite it with the mute that onTalkbackState applies.
            lastMute = player.isMute()

            mediaCaptor?.startCaptureAudio()
            // onTalkbackStart is sent later, from onTalkbackState on success.
            captorController?.onStartAudioCapture()
        }
    }

    override fun stopTalk() {
        if (isAudioCapturing()) {
            stopAudioCapture()
        }
        // Sent even when audio was not capturing.
        captorController?.onTalkbackEnd()

        // Undoes the mute from onTalkbackState, but only if the player was unmuted before talk
        // began.
        if (!deviceSupportAec) {
            if (!lastMute) {
                player.mute(0, false)
            }
        }
    }

    override fun isAudioCapturing(): Boolean {
        return mediaCaptor?.audioCapturing ?: false
    }

    private val onTalkbackState: Consumer<Ret> = object : Consumer<Ret> {
        override fun accept(it: Ret) {

            LogUtils.e("onTalkbackState >>> $it")
            if (it.success) {
                ThreadUtils.runOnUiThread {

                    // Without AEC, the player stays muted while talk runs.
                    if (!deviceSupportAec) {
                        player.mute(0, true)
                    }

                    // Checks the state again, because stopTalk may have run before this result
                    // arrived.
                    if (mediaCaptor?.audioCapturing == true) {
                        captorController?.onTalkbackStart()
                    }

                }
            } else {
                // On failure, both captures stop, the code and message are sent through
                // onVideoCaptureError, and then talk end is reported.
                ThreadUtils.runOnUiThread {
                    stopVideoCapture()
                    stopAudioCapture()
                    captorController?.onVideoCaptureError(it.code, it.message)

                    captorController?.onTalkbackEnd()
                }
            }
        }
    }
}
