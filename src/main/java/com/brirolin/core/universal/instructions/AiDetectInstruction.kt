package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade

/**
 * The device's own AI detection (on-device recognition of people, pets, vehicles): on or off.
 */
class AiDetectInstruction(deviceFacade: DeviceFacade) {

    companion object {
        private const val TAG = "AiDetectInstruction_"
        private const val CMD_GET_AI_DETECT = 1096
        private const val CMD_SET_AI_DETECT = 1098
    }

    private val instruction = IntValueInstruction(deviceFacade, TAG, CMD_GET_AI_DETECT, CMD_SET_AI_DETECT)

    fun current(consumer: Consumer<Resp<Boolean>>) {
        instruction.query { resp -> instruction.map(consumer, resp) { it == 1 } }
    }

    fun update(enable: Boolean, consumer: Consumer<Ret>) {
        instruction.update(IntValueInstruction.intsOf(if (enable) 1 else 0), consumer)
    }
}
