package com.brirolin.core.universal.instructions

import androidx.core.util.Consumer
import com.brirolin.core.data.structure.Resp
import com.brirolin.core.data.structure.Ret
import com.brirolin.core.device.facade.DeviceFacade
import com.tg.app.camera.AVIOCTRLDEFs

/**
 * The device's status light: on or off.
 */
class LedInstruction(deviceFacade: DeviceFacade) {

    companion object {
        private const val TAG = "LedInstruction_"
        private const val CMD_SET_LED = 1058
        private const val CMD_GET_LED = 1060
    }

    private val instruction = IntValueInstruction(deviceFacade, TAG, CMD_GET_LED, CMD_SET_LED)

    /**
     * true when the light is on.
     */
    fun current(consumer: Consumer<Resp<Boolean>>) {
        instruction.query { resp -> instruction.map(consumer, resp) { it == 1 } }
    }

    fun update(on: Boolean, consumer: Consumer<Ret>) {
        instruction.update(AVIOCTRLDEFs.Tcis_SetCameraStatus.parseContent(if (on) 1 else 0), consumer)
    }
}
