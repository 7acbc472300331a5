package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade

/**
 * Automatic tracking: the PTZ camera follows what moves.
 */
class MotionTrackInstruction(deviceFacade: DeviceFacade) {

    enum class Status(val value: Int) {
        OFF(0), ON(1)
    }

    companion object {
        private const val TAG = "MotionTrackInstruction_"
        private const val CMD_SET_TRACKING = 1078
        private const val CMD_GET_TRACKING = 1080
    }

    private val instruction = IntValueInstruction(deviceFacade, TAG, CMD_GET_TRACKING, CMD_SET_TRACKING)

    fun current(consumer: Consumer<Resp<Status>>) {
        instruction.query { resp -> instruction.map(consumer, resp) { v -> Status.values().firstOrNull { it.value == v } } }
    }

    fun update(status: Status, consumer: Consumer<Ret>) {
        instruction.update(IntValueInstruction.intsOf(status.value), consumer)
    }
}
