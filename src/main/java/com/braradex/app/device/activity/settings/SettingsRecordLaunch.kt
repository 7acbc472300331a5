/*
 * Runs the suspending SettingsRecordNavigation inside the activity's lifecycleScope, so the
 * launched coroutine is cancelled if the activity is destroyed first.
 */
package com.braradex.app.device.activity.settings

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class SettingsRecordLaunch(
    private val activity: CameraSettingActivity
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            SettingsRecordNavigation(activity).invoke()
        }
    }
}
