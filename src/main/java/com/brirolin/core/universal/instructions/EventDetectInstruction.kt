package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade

/**
 * Switches the detection of one event type on or off (for example 2: human body). Both the query
 * and the reply carry the type first (int), the reply then the state (int, 1 = on).
 */
class EventDetectInstruction(deviceFacade: DeviceFacade) {

    companion object {
        private const val TAG = "EventDetectInstruction_"
        private const val CMD_GET_EVENT_DETECT = 1092
        private const val CMD_SET_EVENT_DETECT = 1094
    }

    private val instruction = IntValueInstruction(deviceFacade, TAG, CMD_GET_EVENT_DETECT, CMD_SET_EVENT_DETECT)

    fun current(type: Int, consumer: Consumer<Resp<Boolean>>) {
        instruction.query(IntValueInstruction.intsOf(type), 4) { resp -> instruction.map(consumer, resp) { it == 1 } }
    }

    fun update(type: Int, enable: Boolean, consumer: Consumer<Ret>) {
        instruction.update(IntValueInstruction.intsOf(type, if (enable) 1 else 0), consumer)
    }
}
