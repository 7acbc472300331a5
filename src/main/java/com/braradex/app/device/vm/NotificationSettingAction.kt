package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction
import com.brirolin.core.cloud.message.LocalPushConfigure

/**
 * What the notification settings screens ask [NotificationSettingViewModel] to do.
 */
sealed class NotificationSettingAction : LatteViewModelAction {
    /**
     * 查询设备的推送设置
     */
    data class Query(val deviceId: String) : NotificationSettingAction()

    /**
     * 保存整套推送设置
     */
    data class Update(val deviceId: String, val configure: LocalPushConfigure) : NotificationSettingAction()
}
