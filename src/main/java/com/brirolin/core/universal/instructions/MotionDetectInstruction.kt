package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade

/**
 * Motion detection sensitivity of a channel; 0 means motion detection is off. Requests and
 * replies carry the channel (int) and the sensitivity (int).
 */
class MotionDetectInstruction(deviceFacade: DeviceFacade) {

    companion object {
        private const val TAG = "MotionDetectInstruction_"

        /** 0x324: set motion detection */
        private const val CMD_SET_MOTION_DETECT = 804

        /** 0x326: query motion detection */
        private const val CMD_GET_MOTION_DETECT = 806
    }

    private val instruction = IntValueInstruction(deviceFacade, TAG, CMD_GET_MOTION_DETECT, CMD_SET_MOTION_DETECT)

    fun current(channel: Int = 0, consumer: Consumer<Resp<Int>>) {
        instruction.query(IntValueInstruction.intsOf(channel, 0), 4, consumer)
    }

    fun update(channel: Int = 0, sensitivity: Int, consumer: Consumer<Ret>) {
        instruction.update(IntValueInstruction.intsOf(channel, sensitivity), consumer)
    }
}
