/*
 * Deferred action that passes the captured checked state to the activity's updateAlarmLightState
 * when invoked.
 */
package com.braradex.app.device.activity.settings

internal class AlarmLightStateUpdate(
    private val activity: CameraSettingActivity,
    private val isChecked: Boolean
) : () -> Unit {
    override fun invoke() {
        activity.updateAlarmLightState(isChecked)
    }
}
