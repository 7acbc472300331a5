package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade

/**
 * Mains frequency the image sensor is set to, against flicker under artificial light.
 */
class PowerFrequencyInstruction(deviceFacade: DeviceFacade) {

    @Suppress("EnumEntryName")
    enum class Hz(val value: Int) {
        _50(50), _60(60)
    }

    companion object {
        private const val TAG = "PowerFrequencyInstruction_"
        private const val CMD_SET_FREQUENCY = 1074
        private const val CMD_GET_FREQUENCY = 1076
    }

    private val instruction = IntValueInstruction(deviceFacade, TAG, CMD_GET_FREQUENCY, CMD_SET_FREQUENCY)

    fun current(consumer: Consumer<Resp<Hz>>) {
        instruction.query { resp -> instruction.map(consumer, resp) { v -> Hz.values().firstOrNull { it.value == v } } }
    }

    fun update(hz: Hz, consumer: Consumer<Ret>) {
        instruction.update(IntValueInstruction.intsOf(hz.value), consumer)
    }
}
