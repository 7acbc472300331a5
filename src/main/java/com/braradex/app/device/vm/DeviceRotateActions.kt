package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * What the picture / rotation screens ask [DeviceRotateViewModel] to do.
 */
sealed class DeviceRotateActions : LatteViewModelAction {
    /**
     * 查询画面翻转模式
     */
    class QueryAction : DeviceRotateActions()
}
