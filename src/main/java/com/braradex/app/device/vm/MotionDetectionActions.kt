package com.braradex.app.device.vm

import com.braradex.core.common.platform.LatteViewModelAction
import com.brirolin.core.universal.instructions.PIRInstruction

/**
 * What the motion detection screens ask [MotionDetectionViewModel] to do.
 */
sealed class MotionDetectionActions : LatteViewModelAction {
    /**
     * 查询人体感应(PIR)灵敏度
     */
    object QueryAction : MotionDetectionActions()

    /**
     * 设置人体感应(PIR)灵敏度
     */
    data class UpdateAction(val level: PIRInstruction.Sensitive) : MotionDetectionActions()
}
