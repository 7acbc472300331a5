package com.braradex.app.device.activity.settings

import androidx.annotation.StringRes

/**
 * One row of the night-vision lists: a title, an optional explanation (0 = none) and the mode the
 * row sends to the camera.
 */
data class NightVisionItem<T : Enum<T>>(
    @StringRes val title: Int,
    @StringRes val summary: Int = 0,
    val mode: T,
)
