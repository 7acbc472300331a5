package com.braradex.app.device.popup

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.braradex.app.device.R

/**
 * One row of CommonActionBottom: the label (a string resource, which callers also compare to know
 * which row was picked) and its text colour resource.
 */
data class CommonActionItem(
    @StringRes val label: Int,
    @ColorRes val color: Int = R.color.device_home_text_primary,
)
