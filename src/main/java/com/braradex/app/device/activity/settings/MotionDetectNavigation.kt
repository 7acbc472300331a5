/*
 * Routes to "/setting/motion_detect", under "/setting" rather than "/device", passing the
 * activity's deviceId as the "deviceId" string extra.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.launcher.ARouter

internal class MotionDetectNavigation(
    private val activity: CameraSettingActivity
) : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/setting/motion_detect")
            .withString("deviceId", activity.deviceId)
            .navigation()
    }
}
