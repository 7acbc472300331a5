/*
 * Reacts to each online-state value the flow emits. When the device is online, it refreshes the
 * network info UI. It then queries status if the player is already connected, or reconnects if
 * not, and resumes video. When offline, it stops the player, hides the float info panel and shows
 * the offline UI.
 */
package com.braradex.app.device.activity.play

import androidx.core.view.isGone
import androidx.core.view.postDelayed
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * 设备在线状态
 */
class OnLineStateCollector(private val activity: CameraPlayActivity, private val deviceId:String) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        LogUtils.e( "checkOnLineState isOnLine = $value")
        if (value) {
            activity.checkNetworkInfoUI(deviceId)
            // Status is queried directly only over an existing connection. Otherwise
            // isQueryProperties is cleared before connect starts a new one.
            if (activity.binding.playerView.isConnected()) {
                activity.queryDeviceStatus()
            } else {
                activity.isQueryProperties.set(false)
                activity.binding.playerView.connect()
            }
            val isSupportLowerBattery = activity.vm.deviceFacadeDelegate?.isSupportLowBattery()
            // The result is nullable, so a missing delegate counts as not low-battery. Only
            // devices reporting true get the 800 ms delay before video resumes.
            if (isSupportLowerBattery == true) {
                activity.binding.playerView.postDelayed(800) {
                    activity.resumeVideo()
                }
            } else {
                activity.resumeVideo()
            }
        } else {
            activity.binding.playerView.hideLoading()
            activity.binding.playerView.onPause()
            activity.binding.floatInfo.isGone = true
            activity.updateOfflineUI()
        }
    }

}
