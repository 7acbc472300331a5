package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * What the sharing screens ask [DeviceShareViewModel] to do.
 */
sealed class DeviceShareAction : LatteViewModelAction {
    /**
     * 查询设备的分享列表
     */
    data class Query(val deviceId: String) : DeviceShareAction()

    /**
     * 分享给账号(邮箱或手机号)
     */
    data class Share(val useName: String, val deviceId: String) : DeviceShareAction()

    /**
     * 取消对某个用户的分享
     */
    data class Remove(val deviceId: String, val shareId: Int, val shareType: Int) : DeviceShareAction()
}
