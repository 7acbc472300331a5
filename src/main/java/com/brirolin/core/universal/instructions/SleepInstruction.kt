package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade

/**
 * How long a low-power device stays awake after it was woken, in seconds.
 */
class SleepInstruction(deviceFacade: DeviceFacade) {

    companion object {
        private const val TAG = "SleepInstruction_"

        /** 0x42A: set the awake time */
        private const val CMD_SET_AWAKE_TIME = 1066

        /** 0x42C: query the awake time */
        private const val CMD_GET_AWAKE_TIME = 1068
    }

    private val instruction = IntValueInstruction(deviceFacade, TAG, CMD_GET_AWAKE_TIME, CMD_SET_AWAKE_TIME)

    fun currentAwakeTime(consumer: Consumer<Resp<Int>>) {
        instruction.query(consumer = consumer)
    }

    fun updateAwakeTime(time: Int, consumer: Consumer<Ret>) {
        instruction.update(IntValueInstruction.intsOf(time), consumer)
    }
}
