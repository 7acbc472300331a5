/*
 * Passes the picked position itself, not an adapter item, to updateVolume.
 */
package com.braradex.app.device.activity.settings

/**
 * 音量选择
 */
class VolumeItemClick(private val activity: CameraSettingActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        activity.updateVolume(position)
    }
}
