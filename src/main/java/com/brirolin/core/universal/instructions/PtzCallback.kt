package com.brirolin.core.universal.instructions

import com.brirolin.core.device.facade.DeviceFacade

/**
 * The cruise modes that the live view's pan control starts (1 vertical, 2 horizontal, 3 3D,
 * 4 around): the PTZ command (4097) with control AUTO (9) and the mode in aux; STOP (0) ends any
 * cruise. Like the other PTZ commands, no answer is awaited.
 */
class PtzCallback(deviceFacade: DeviceFacade) {

    private val ptzInstruction = PtzInstruction(deviceFacade)

    fun requestPtzCruiseVertical() = cruise(1)

    fun requestPtzCruiseHorizontal() = cruise(2)

    fun requestPtzCruise3D() = cruise(3)

    fun requestPtzCruiseAround() = cruise(4)

    fun requestPtzCruiseStop() = ptzInstruction.sendPtzLongCmd(CONTROL_STOP) {}

    private fun cruise(mode: Int) = ptzInstruction.sendPtzLongCmd(CONTROL_AUTO, aux = mode) {}

    private companion object {
        const val CONTROL_STOP = 0
        const val CONTROL_AUTO = 9
    }
}
