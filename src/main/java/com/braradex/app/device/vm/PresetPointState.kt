/*
 * Mavericks state for preset points: a loading flag and the point list, which starts empty.
 */
package com.braradex.app.device.vm

import com.airbnb.mvrx.MavericksState
import com.braradex.app.device.domain.model.PSPoint

data class PresetPointState(
    val loading: Boolean = false,
    val pspList: List<PSPoint> = emptyList()
) : MavericksState
