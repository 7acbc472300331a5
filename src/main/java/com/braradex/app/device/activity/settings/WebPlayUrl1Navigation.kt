/*
 * Opens "/web/main" with a play URL built by UrlCommon.createPlayUrl from the current device's id
 * and "1", passing showTitle false and a single-space title.
 */
package com.braradex.app.device.activity.settings

import com.alibaba.android.arouter.launcher.ARouter
import com.braradex.core.common.utils.UrlCommon

internal class WebPlayUrl1Navigation(
    private val activity: CameraSettingActivity
) {
    suspend operator fun invoke() {
        // The device is read once here; when it is null the whole block is skipped and no
        // navigation happens.
        activity.device?.let { device ->
            val playUrl = UrlCommon.createPlayUrl(device.deviceId, "1")

            ARouter.getInstance()
                .build("/web/main")
                .withString("url", playUrl)
                .withBoolean("showTitle", false)
                .withString("title", " ")
                .navigation()
        }
    }
}
