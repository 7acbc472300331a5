package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState
import com.brirolin.core.universal.instructions.LightsInstruction
import com.brirolin.core.universal.instructions.NightVisionInstruction

/**
 * Night vision screen: the modes last read from or confirmed by the device (null until known).
 */
data class NightVisionState(
    val loading: Boolean = false,
    val nightVisionMode: NightVisionInstruction.NightVisionMode? = null,
    val lightMode: LightsInstruction.LightMode? = null,
) : MavericksState
