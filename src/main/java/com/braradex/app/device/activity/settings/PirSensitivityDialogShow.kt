/*
 * Deferred action that calls the activity's showPirSensitivityDialog when invoked.
 */
package com.braradex.app.device.activity.settings

internal class PirSensitivityDialogShow(
    private val activity: CameraSettingActivity
) : () -> Unit {
    override fun invoke() {
        activity.showPirSensitivityDialog()
    }
}
