/*
 * Deferred action that passes the captured checked state to the activity's
 * updateLedInstructionState when invoked.
 */
package com.braradex.app.device.activity.settings

internal class LedInstructionStateUpdate(
    private val activity: CameraSettingActivity,
    private val isChecked: Boolean
) : () -> Unit {
    override fun invoke() {
        activity.updateLedInstructionState(isChecked)
    }
}
