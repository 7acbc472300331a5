package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs

/**
 * The device's microphone: switched on or off, and its sensitivity.
 */
class MicrophoneInstruction(deviceFacade: DeviceFacade) {

    enum class SwitchStatus(val value: Int) {
        OFF(0), ON(1)
    }

    companion object {
        private const val TAG = "MicrophoneInstruction_"
        private const val CMD_GET_MICROPHONE = 32818
        private const val CMD_SET_MICROPHONE = 32820
        private const val CMD_GET_SENSITIVITY = 32826
        private const val CMD_SET_SENSITIVITY = 32828
    }

    private val switch = IntValueInstruction(deviceFacade, TAG, CMD_GET_MICROPHONE, CMD_SET_MICROPHONE)
    private val sensitivity = IntValueInstruction(deviceFacade, TAG, CMD_GET_SENSITIVITY, CMD_SET_SENSITIVITY)

    fun currentSwitch(consumer: Consumer<Resp<SwitchStatus>>) {
        switch.query { resp -> switch.map(consumer, resp) { v -> SwitchStatus.values().firstOrNull { it.value == v } } }
    }

    fun updateSwitch(status: SwitchStatus, consumer: Consumer<Ret>) {
        switch.update(AVIOCTRLDEFs.Tcis_SetMicroPhoneReq.parseContent(status.value), consumer)
    }

    fun currentSensitivity(consumer: Consumer<Resp<Int>>) {
        sensitivity.query(consumer = consumer)
    }

    fun updateSensitivity(value: Int, consumer: Consumer<Ret>) {
        sensitivity.update(IntValueInstruction.intsOf(value), consumer)
    }
}
