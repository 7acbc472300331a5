/*
 * Extends the live source to several camera indexes on a shared channel, tracked in
 * cameraIndexSet, which starts with 0. startVideo runs the parent start, then starts every
 * recorded index with the shared resolution; stopVideo stops every index before the parent stop.
 * Adding or removing an index updates the set under lock and starts or stops just that index at
 * once. A single resolution field serves all indexes.
 */
package com.brirolin.core.media.source.impl.live

import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.CameraCMDHelper
import com.tg.appcommon.android.TGLog

open class SharedChannelDeviceLiveMediaSource(deviceFacade: DeviceFacade) : DeviceLiveMediaSource(deviceFacade) {

    companion object SharedChannelCompanion {
        @Deprecated("")
        const val TAG = "_MediaSource__Device_Live_Shared_Channel"
    }

    /**
     * Indexes restarted by startVideo and refreshed by requireKeyFrame; this class changes the set
     * only under lock.
     */
    val cameraIndexSet: HashSet<Int> = HashSet()
    private val lock = Any()

    init {
        cameraIndexSet.add(0)
    }

    private fun startCameraOnSharedChannel(cameraIndex: Int) {
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null) {
            camera.startShowOnSharedChannel(cameraIndex)
            CameraCMDHelper(camera).setStreamCtrlCMD(cameraIndex, resolution)
        }
    }

    private fun stopCameraOnSharedChannel(cameraIndex: Int) {
        val camera = deviceFacade.cameraDoNotUseMe
        camera?.stopShowOnSharedChannel(cameraIndex)
    }

    override fun requireKeyFrame() {
        synchronized(lock) {
            for (cameraIndex in cameraIndexSet) {
                val camera = deviceFacade.cameraDoNotUseMe
                if (camera != null && camera.isConnected) {
                    TGLog.i(TAG, "[$instanceIdentity][$deviceId][requireKeyFrame] cameraIndex = $cameraIndex , resolution = $resolution")
                    CameraCMDHelper(camera).setStreamCtrlCMD(cameraIndex, resolution)
                }
            }
        }
    }

    override fun startVideo() {
        super.startVideo()
        synchronized(lock) {
            // Runs even when the parent skipped an already running show. When the parent start did
            // run, index 0 gets the stream command a second time here.
            for (cameraIndex in cameraIndexSet) {
                startCameraOnSharedChannel(cameraIndex)
            }
        }
    }

    fun startVideoOnShareChannel(cameraIndex: Int) {
        synchronized(lock) { cameraIndexSet.add(cameraIndex) }
        // The index is recorded first, so later startVideo calls start it again as well.
        startCameraOnSharedChannel(cameraIndex)
    }

    override fun stopVideo() {
        synchronized(lock) {
            for (cameraIndex in cameraIndexSet) {
                stopCameraOnSharedChannel(cameraIndex)
            }
        }
        super.stopVideo()
    }

    fun stopVideoOnShareChannel(cameraIndex: Int) {
        synchronized(lock) { cameraIndexSet.remove(cameraIndex) }
        stopCameraOnSharedChannel(cameraIndex)
    }

    /**
     * 切换视频分辨率
     *
     * @param resolutions 分辨率
     */
    open fun switchVideoResolution(cameraIndex: Int, resolutions: Int) {
        TGLog.i(TAG, "[$instanceIdentity][$deviceId][setVideoResolution] current cameraIndex = $cameraIndex , resolution = $resolution")
        // Writes the one shared resolution. Only this index is told now; other indexes pick up the
        // new value at their next start or requireKeyFrame.
        this.resolution = resolutions
        val camera = deviceFacade.cameraDoNotUseMe
        if (camera != null && camera.isConnected) {
            TGLog.i(TAG, "[$instanceIdentity][$deviceId][setVideoResolution] cameraIndex = $cameraIndex , resolution = $resolution")
            CameraCMDHelper(camera).setStreamCtrlCMD(cameraIndex, resolution)
        }
    }
}
