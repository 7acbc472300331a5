package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade

/**
 * Sensitivity of the device's PIR (body heat) sensor; OFF switches the sensor off.
 */
class PIRInstruction(deviceFacade: DeviceFacade) {

    enum class Sensitive(val value: Int) {
        OFF(0), LOW(1), MIDDLE(2), HIGH(3)
    }

    companion object {
        private const val TAG = "PIRInstruction_"
        private const val CMD_SET_PIR = 1070
        private const val CMD_GET_PIR = 1072
    }

    private val instruction = IntValueInstruction(deviceFacade, TAG, CMD_GET_PIR, CMD_SET_PIR)

    fun current(consumer: Consumer<Resp<Sensitive>>) {
        instruction.query { resp -> instruction.map(consumer, resp) { v -> Sensitive.values().firstOrNull { it.value == v } } }
    }

    fun update(sensitive: Sensitive, consumer: Consumer<Ret>) {
        instruction.update(IntValueInstruction.intsOf(sensitive.value), consumer)
    }
}
