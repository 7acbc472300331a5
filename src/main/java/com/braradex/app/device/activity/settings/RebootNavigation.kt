/*
 * Routes to the "/device/settings_reboot" page, passing the activity's deviceId, read at invoke
 * time, as the "deviceId" string extra.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.launcher.ARouter

internal class RebootNavigation(
    private val activity: CameraSettingActivity
) : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/device/settings_reboot")
            .withString("deviceId", activity.deviceId)
            .navigation()
    }
}
