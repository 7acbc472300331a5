/*
 * Immutable Mavericks state: an init flag, two counts starting at zero, and a dialog flag starting
 * false.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState

data class DeviceBoundApState(
    val isInit: Boolean = false,
    val localTotal: Int = 0,
    val count: Int = 0,
    val showDialogRefreshNet: Boolean = false
) : MavericksState
