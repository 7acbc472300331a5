/*
 * Opens a night vision detail page chosen by the string in the view's tag, passing the activity's
 * deviceId as the "deviceId" extra.
 */
package com.braradex.app.device.activity.settings

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal class NightVisionNavigation(
    private val view: View,
    private val activity: CameraSettingActivity
) : () -> Unit {
    override fun invoke() {
        // A null or non-String tag becomes "0", which matches neither branch below, so nothing
        // opens; any value other than "2" or "3" also does nothing.
        val nightVisionState = view.tag as? String ?: "0"

        if (nightVisionState == "3") {
            ARouter.getInstance().build("/device/night_light_vision")
                .withString("deviceId", activity.deviceId)
                .navigation()
        } else if (nightVisionState == "2") {
            ARouter.getInstance().build("/device/night_vision_plus")
                .withString("deviceId", activity.deviceId)
                .navigation()
        }
    }
}
