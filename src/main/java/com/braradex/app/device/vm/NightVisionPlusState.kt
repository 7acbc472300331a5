package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState

/**
 * Night vision "plus" screen: loading while the device is asked; the mode itself is shown from the
 * device attributes.
 */
data class NightVisionPlusState(
    val loading: Boolean = false,
) : MavericksState
