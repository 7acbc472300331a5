/*
 * Routes to the "/device/settings_sdcard" page, passing the activity's deviceId, read at invoke
 * time, as the "deviceId" string extra.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.launcher.ARouter

internal class SdcardNavigation(
    private val activity: CameraSettingActivity
) : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/device/settings_sdcard")
            .withString("deviceId", activity.deviceId)
            .navigation()
    }
}
