/*
 * Routes to the "/device/auto_tracking" page, passing the activity's deviceId, read at invoke
 * time, as the "deviceId" string extra.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.launcher.ARouter

internal class AutoTrackingNavigation(
    private val activity: CameraSettingActivity
) : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/device/auto_tracking")
            .withString("deviceId", activity.deviceId)
            .navigation()
    }
}
