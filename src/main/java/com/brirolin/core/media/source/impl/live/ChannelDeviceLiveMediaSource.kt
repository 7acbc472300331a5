/*
 * Drives live video from a device camera over a chosen transport channel and camera index.
 * startVideo registers the inherited frame callback for the channel, starts the live show and
 * sends the stream-control command with the current resolution. stopVideo removes that callback
 * and stops the show. requireKeyFrame and switchVideoResolution resend the command. Each call
 * returns quietly when the facade has no camera or it is not connected.
 */
package com.brirolin.core.media.source.impl.live

import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.TGLog

open class ChannelDeviceLiveMediaSource(deviceFacade: DeviceFacade) : DeviceLiveMediaSource(deviceFacade) {

    companion object {
        @Deprecated("")
        const val TAG = "_MediaSource__Device_Live_Channel"
    }

    /**
     * 默認 == 2
     */
    var videoTransportChannel: Int = 2

    /**
     * 默認 == 0， index: 0 对应第1个摄像头，1 对应第2个摄像头等
     */
    var cameraIndex: Int = 0

    override fun requireKeyFrame() {
        val mani = deviceFacade.cameraDoNotUseMe ?: return
        if (!mani.isConnected) {
            return
        }
        TGLog.i(
            TAG,
            "[$instanceIdentity][requireKeyFrame] resolution = $resolution, cameraIndex = $cameraIndex",
        )
        CameraCMDHelper(mani).setStreamCtrlCMD(cameraIndex, resolution)
    }

    override fun startVideo() {
        val mani = deviceFacade.cameraDoNotUseMe ?: return
        if (!mani.isConnected) {
            return
        }
        // A camera that already reports running live video is left alone, so the callback is not
        // re-registered and the show is not restarted.
        if (mani.isRunningLiveVideo) {
            return
        }
        TGLog.i(
            TAG,
            "[$instanceIdentity][startVideo] resolution = $resolution, videoTransportChannel = $videoTransportChannel, cameraIndex = $cameraIndex",
        )
        deviceFacade.cameraDoNotUseMe?.onICameraAVListenerMap?.put(
            videoTransportChannel,
            internalDeprecatedFramesCallback,
        )
        mani.startLiveShow(videoTransportChannel, cameraIndex)
        CameraCMDHelper(mani).setStreamCtrlCMD(cameraIndex, resolution)
    }

    override fun stopVideo() {
        if (deviceFacade.connected()) {
            TGLog.i(
                TAG,
                "[$instanceIdentity][stopVideo] ",
            )
            // Removal and stop use the current videoTransportChannel, so that field must change
            // only while video is stopped; otherwise the old channel keeps its callback and show.
            deviceFacade.cameraDoNotUseMe?.onICameraAVListenerMap?.remove(videoTransportChannel)
            deviceFacade.cameraDoNotUseMe?.stopLiveShow(videoTransportChannel)
        }
    }

    /**
     * 切换监控分辨率
     * @param resolutions 分辨率
     *
     */
    override fun switchVideoResolution(resolutions: Int) {
        TGLog.i(
            TAG,
            "[$instanceIdentity][setVideoResolution] resolutions = $resolutions",
        )
        // The resolution is stored before the connection check, so a value set while disconnected
        // is what the next startVideo or requireKeyFrame sends.
        this.resolution = resolutions
        val mani = deviceFacade.cameraDoNotUseMe ?: return
        if (!mani.isConnected) {
            return
        }
        TGLog.i(
            TAG,
            "[$instanceIdentity][setVideoResolution] resolution = $resolution",
        )
        CameraCMDHelper(mani).setStreamCtrlCMD(cameraIndex, resolution)
    }

    override fun autoObserverFrames(): Boolean = false
}
