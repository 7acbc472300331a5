package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * What the live screen asks [DevicePlayViewModel] to do.
 */
sealed class DevicePlayActions : LatteViewModelAction {
    /**
     * 横竖屏切换
     */
    object SwitchScreenAction : DevicePlayActions()

    /**
     * 显示/隐藏控制栏; displaySecond 单位：秒 (0: at once)
     */
    data class ToggleShowControlBar(val displaySecond: Int = 0, val willShow: Boolean) : DevicePlayActions()

    /**
     * 切换直播 / 云回放 / 卡回放, see [PlayModel]
     */
    data class ChangePlayModel(@PlayModel val model: Int) : DevicePlayActions()
}
