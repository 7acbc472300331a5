package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * What the SD card screen asks [DeviceStorageViewModel] to do.
 */
sealed class DeviceStorageActions : LatteViewModelAction {
    /**
     * 查询SD卡状态
     */
    data class QueryStateAction(val deviceId: String) : DeviceStorageActions()

    /**
     * 格式化SD卡
     */
    data class FormatAction(val deviceId: String) : DeviceStorageActions()
}
