package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction

/**
 * What the night vision "plus" screen asks [NightVisionPlusViewModel] to do.
 */
sealed class NightVisionPlusActions : LatteViewModelAction {
    /**
     * 查询灯光模式
     */
    object QueryAction : NightVisionPlusActions()

    /**
     * 设置灯光模式
     */
    data class UpdateAction(val mode: LightPlusMode) : NightVisionPlusActions()
}
