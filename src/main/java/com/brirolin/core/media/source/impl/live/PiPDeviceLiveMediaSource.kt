/*
 * Deprecated variant that shows a main stream and a mini stream together. startVideo opens both
 * and sends stream commands on channel 0 with resolution and on channel 1 with pipResolution;
 * switchPiPVideoResolution changes only channel 1. Its start and stop overrides replace the
 * parent's without calling super, so no IoT events are raised and no UTC listener is attached.
 */
package com.brirolin.core.media.source.impl.live

import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.TGLog

@Deprecated("Use ChannelDeviceLiveMediaSource instead.", level = DeprecationLevel.ERROR)
class PiPDeviceLiveMediaSource(deviceFacade: DeviceFacade) : DeviceLiveMediaSource(deviceFacade) {

    companion object PiPCompanion {
        @Deprecated("")
        const val TAG = "_MediaSource_Live_PiP_"
    }

    /**
     * Starts at 5 like the main resolution. It is stored even when disconnected, so the next
     * startVideo applies it.
     */
    private var pipResolution: Int = 5

    override fun startVideo() {
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected && !camera.isRunningLiveVideo) {
            TGLog.i(TAG, "[startVideo] resolution = $resolution")
            camera.startShow()
            camera.startShowMini()
            CameraCMDHelper(camera).setStreamCtrlCMD(0, resolution)
            CameraCMDHelper(camera).setStreamCtrlCMD(1, pipResolution)
        }
    }

    override fun stopVideo() {
        if (deviceFacade.connected()) {
            TGLog.i(TAG, "[stopVideo] ")
            deviceFacade.cameraDoNotUseMe?.stopShow()
            deviceFacade.cameraDoNotUseMe?.stopShowMini()
        }
    }

    /**
     * 切换画中画视频分辨率
     *
     * @param resolutions 分辨率
     */
    fun switchPiPVideoResolution(resolutions: Int) {
        TGLog.i(TAG, "[switchPiPVideoResolution] resolutions = $resolutions")
        this.pipResolution = resolutions
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected()) {
            TGLog.i(TAG, "[switchPiPVideoResolution] resolutionPiP = $pipResolution")
            CameraCMDHelper(camera).setStreamCtrlCMD(1, pipResolution)
        }
    }
}
