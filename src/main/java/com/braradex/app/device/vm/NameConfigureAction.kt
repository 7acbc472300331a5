package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * 编辑名称页面Action
 */
sealed class NameConfigureAction : LatteViewModelAction {
    /**
     * 设置设备名称
     */
    data class SetNameAction(val deviceId: String, val name: String, val ssid: String?) : NameConfigureAction()

    /**
     * 设置确认按钮是否可用
     */
    data class UpdateBtnEnable(val isEnabled: Boolean) : NameConfigureAction()
}
