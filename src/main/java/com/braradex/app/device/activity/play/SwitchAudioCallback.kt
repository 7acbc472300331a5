/*
 * Toggles live audio when the mute control is tapped. It flips the player's mute state, reports it
 * to the view model when a device id exists, and updates the mute UI.
 */
package com.braradex.app.device.activity.play

import android.view.View
import com.blankj.utilcode.util.LogUtils

internal class SwitchAudioCallback(
    private val view: View,
    private val activity: CameraPlayActivity
) : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        // A view tag of false blocks the toggle and shows the mic-protection tip instead, while a
        // null or any other tag lets the toggle proceed.
        if (view.tag != null && view.tag == false) {
            activity.showMicProtectCloseTip()
            return
        }
        // The incoming isSelected flag is ignored, and the new state is taken as the inverse of
        // the player's current mute state.
        val isAudionEnabled = !activity.binding.playerView.isMute()
        activity.binding.playerView.switchAudio(isAudionEnabled)
        activity.deviceId?.let {
            activity.liveNetworkVM.updateMute(it, isAudionEnabled)
        }
        LogUtils.e("switchAudio", "isAudionEnabled:$isAudionEnabled")
        activity.updateMuteUI(isAudionEnabled)
    }
}
