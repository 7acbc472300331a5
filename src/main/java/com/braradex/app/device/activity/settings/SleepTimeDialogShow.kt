/*
 * Deferred action that calls the activity's showSleepTimeDialog when invoked.
 */
package com.braradex.app.device.activity.settings

internal class SleepTimeDialogShow(
    private val activity: CameraSettingActivity
) : () -> Unit {
    override fun invoke() {
        activity.showSleepTimeDialog()
    }
}
