/*
 * Opens the web route with the play URL for the entity's device id. isWifi becomes "1" or "0" for
 * createPlayUrl, and the route also gets showTitle false and a single-space title.
 */
package com.braradex.app.device.activity.play.multi.fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.braradex.core.common.utils.UrlCommon
import com.braradex.core.data.database.model.DeviceEntity

private object OpenPlayWebPage : (DeviceEntity) -> Unit {
    override fun invoke(entity: DeviceEntity) {
        ARouter.getInstance().build("/web/main")
            .withString("url", UrlCommon.createPlayUrl(entity.deviceId, if (entity.isWifi) "1" else "0"))
            .withBoolean("showTitle", false)
            .withString("title", " ")
            .navigation()
    }
}
