package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState

/**
 * SD card screen: loading while a format runs. The card figures themselves come from the
 * device attribute stream that the delegate keeps up to date.
 */
data class DeviceStorageState(
    val loading: Boolean = false,
) : MavericksState
