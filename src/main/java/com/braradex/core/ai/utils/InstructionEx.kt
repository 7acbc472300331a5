package com.braradex.core.ai.utils

import com.brirolin.core.device.facade.DeviceFacade
import com.brirolin.core.device.facade.DeviceInstruct

/**
 * Starts a request for the device command [id] (give it a payload with data(), then send()).
 */
fun DeviceFacade.createInstruction(id: Int): DeviceInstruct.Request = instruct.create(id)
