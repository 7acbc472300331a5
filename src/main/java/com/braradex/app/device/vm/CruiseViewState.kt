package com.braradex.app.device.vm

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.brirolin.core.universal.instructions.CruiseInstruction

/**
 * Cruise settings: the device's cruise ability (most tracks, track type) and its tracks with the
 * stay time at each preset point.
 */
data class CruiseViewState(
    val isLoading: Boolean = false,
    val cruiseAbility: Async<CruiseInstruction.Ability> = Uninitialized,
    val cruiseTrack: Async<CruiseInstruction.CruiseTrackResp> = Uninitialized,
) : MavericksState
