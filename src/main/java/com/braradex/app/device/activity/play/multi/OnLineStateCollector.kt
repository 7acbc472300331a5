/*
 * Collects the device's online-state updates and drives the player view. Going offline schedules a
 * delayed stop and error report. Coming back online cancels that task and then either refreshes
 * the device status or resets the property-query flag and reconnects.
 */
package com.braradex.app.device.activity.play.multi

import com.blankj.utilcode.util.LogUtils
import com.braradex.core.ui.widget.videoplayer.exception.DeviceOfflineException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 在线状态变更
 */
internal class OnLineStateCollector(
    private val activity: SharedChannelPlayActivity,
) : FlowCollector<Boolean> {
    private val offlineTask = Runnable {
        activity.binding.playerView.stop()
        activity.controller.onError(DeviceOfflineException())
    }

    override suspend fun emit(value: Boolean) {
        LogUtils.e("checkOnLineState isOnLine = $value")
        if (value) {
            // Removing the pending task means an offline period shorter than 800 ms never stops
            // the player or reports an error.
            activity.binding.playerView.removeCallbacks(offlineTask)
            if (activity.binding.playerView.connected()) {
                activity.queryDeviceStatus()
            } else {
                activity.isQueryProperties.set(false)
                activity.binding.playerView.connect()
            }
        } else {
            activity.binding.playerView.postDelayed(offlineTask, 800)
        }
    }
}
