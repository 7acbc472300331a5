package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState

/**
 * Binding progress page: seconds left of the [ConnectViewModel.COUNT_DOWN_TOTAL] countdown and
 * whether the connection tip is shown.
 */
data class ConnectState(
    val countdown: Int = ConnectViewModel.COUNT_DOWN_TOTAL,
    val showTip: Boolean = false,
) : MavericksState {
    val countDown: Int
        get() = countdown
}
