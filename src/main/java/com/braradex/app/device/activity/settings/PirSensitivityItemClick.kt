/*
 * Passes the PIR sensitivity at a picked dropdown position to updatePIR, and does nothing if that
 * item or its sensitivity is null.
 */
package com.braradex.app.device.activity.settings

/**
 * PIR灵敏度下拉选择
 */
class PirSensitivityItemClick(private val activity: CameraSettingActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        val sensitivity = activity.pirSensAdapter.getItem(position)?.second ?: return
        activity.updatePIR(sensitivity)
    }
}
