/*
 * Deferred action that passes the captured checked state to the activity's updateSoundAlarmState
 * when invoked.
 */
package com.braradex.app.device.activity.settings

internal class SoundAlarmStateUpdate(
    private val activity: CameraSettingActivity,
    private val isChecked: Boolean
) : () -> Unit {
    override fun invoke() {
        activity.updateSoundAlarmState(isChecked)
    }
}
