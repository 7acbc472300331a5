package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction
import com.brirolin.core.universal.instructions.NightVisionInstruction

/**
 * What the night vision screen asks [NightVisionViewModel] to do.
 */
sealed class NightVisionActions : LatteViewModelAction {
    /**
     * 查询夜视模式与灯光模式
     */
    object QueryAction : NightVisionActions()

    /**
     * 设置夜视模式
     */
    data class UpdateAction(val nightVisionMode: NightVisionInstruction.NightVisionMode) : NightVisionActions()
}
