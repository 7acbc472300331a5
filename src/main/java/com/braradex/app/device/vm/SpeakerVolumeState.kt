/*
 * Mavericks state for speaker volume: a loading flag and the volume, zero by default.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState

data class SpeakerVolumeState(
    val loading: Boolean = false,
    val volume: Int = 0
) : MavericksState
