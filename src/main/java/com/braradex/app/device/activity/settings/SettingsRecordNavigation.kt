/*
 * Suspending navigation to "/device/settings_record" with the activity's deviceId and
 * isSupportLowBattery flag as extras; callers need a coroutine, as SettingsRecordLaunch provides.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.launcher.ARouter

internal class SettingsRecordNavigation(
    private val activity: CameraSettingActivity
) {
    suspend operator fun invoke() {
        ARouter.getInstance().build("/device/settings_record")
            .withString("deviceId", activity.deviceId)
            .withBoolean("isSupportLowBattery", activity.isSupportLowBattery)
            .navigation()
    }
}
