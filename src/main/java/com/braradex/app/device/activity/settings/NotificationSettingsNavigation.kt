/*
 * Routes to the "/device/settings_notification" page, passing the activity's deviceId, read at
 * invoke time, as the "deviceId" string extra.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.launcher.ARouter

internal class NotificationSettingsNavigation(
    private val activity: CameraSettingActivity
) : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/device/settings_notification")
            .withString("deviceId", activity.deviceId)
            .navigation()
    }
}
