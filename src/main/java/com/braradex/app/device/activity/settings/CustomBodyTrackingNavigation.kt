/*
 * Routes to the "/device/custom_body_tracking" page, passing the activity's deviceId, read at
 * invoke time, as the "deviceId" string extra.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.launcher.ARouter

internal class CustomBodyTrackingNavigation(
    private val activity: CameraSettingActivity
) : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/device/custom_body_tracking")
            .withString("deviceId", activity.deviceId)
            .navigation()
    }
}
