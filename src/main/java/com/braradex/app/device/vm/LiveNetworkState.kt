package com.braradex.app.device.vm

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.braradex.core.common.utils.LiveNetworkShowConfigure

/**
 * Live screen overlay: which network details to show, the phone's current download speed
 * (e.g. "128KB/s") and the saved audio state of the live stream.
 */
data class LiveNetworkState(
    val showConfigure: Async<LiveNetworkShowConfigure> = Uninitialized,
    val netSpeed: String = "",
    val liveStatus: Async<LiveStatus> = Uninitialized,
) : MavericksState {

    val liveShowConfigure: Async<LiveNetworkShowConfigure>
        get() = showConfigure

    data class LiveStatus(val isMute: Boolean)
}
