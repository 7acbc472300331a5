package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * What the live screen's action grid asks [DeviceControlViewModel] to do.
 */
sealed class DeviceControlAction : LatteViewModelAction {
    /**
     * 查询控制项 (the grid itself follows [DeviceControlViewModel.getCurrentControlStatus])
     */
    data class QueryControl(val deviceId: String) : DeviceControlAction()
}
