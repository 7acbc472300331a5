/*
 * Holds the immutable Mavericks state of a device video screen; every field has a default, so
 * DevicePlayState() is a valid starting state.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState
import com.brirolin.core.universal.instructions.BatteryLevelInstruction
import com.brirolin.core.universal.instructions.SignalLevelInstruction
import com.brirolin.core.universal.instructions.StorageInstruction

/**
 * Starts with isInitLoading true, and battery, signal, qualities and sdCardState default to null,
 * so readers must handle their absence.
 */
data class DevicePlayState(
    val isInitLoading: Boolean = true,
    val isLandscape: Boolean = false,
    val model: Int = 0,
    val showControlBar: Boolean = true,
    val videoLoading: Boolean = false,
    val battery: BatteryLevelInstruction.Battery? = null,
    val signal: SignalLevelInstruction.Signal? = null,
    val qualities: List<Pair<Int, String>>? = null,
    val sdCardState: StorageInstruction.State? = null,
    val isOnline: Boolean = false,
    val operator: String = "",
    val cardType: String = ""
) : MavericksState {

}
