package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade

/**
 * The volume of the device's speaker (0..100).
 */
class SpeakerInstruction(deviceFacade: DeviceFacade) {

    companion object {
        private const val TAG = "SpeakerInstruction_"
        private const val CMD_GET_VOLUME = 32830
        private const val CMD_SET_VOLUME = 32832
    }

    private val instruction = IntValueInstruction(deviceFacade, TAG, CMD_GET_VOLUME, CMD_SET_VOLUME)

    fun currentVolume(consumer: Consumer<Resp<Int>>) {
        instruction.query(consumer = consumer)
    }

    fun updateVolume(volume: Int, consumer: Consumer<Ret>) {
        instruction.update(IntValueInstruction.intsOf(volume), consumer)
    }
}
