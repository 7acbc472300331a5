package com.braradex.app.device.vm

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.braradex.app.device.utils.AbiProperties

/**
 * One tile of the live screen's action grid (cloud service, share, tracking, alarms, picture
 * flip, ...).
 *
 * @param icon tile icon
 * @param label tile title
 * @param summary state text shown on the tile (e.g. on / off); changes with the state
 * @param active whether the feature is currently on; the tile is drawn selected
 * @param isLoading a change of this tile is being sent to the device
 * @param type which feature the tile controls
 * @param typeColor tint of the summary chip; transparent shows plain text
 * @param customData the feature's current value as the click handler needs it, read as [data]
 */
data class DeviceControl(
    @DrawableRes val icon: Int,
    @StringRes val label: Int,
    @StringRes var summary: Int,
    var active: Boolean = false,
    var isLoading: Boolean = false,
    val type: AbiProperties,
    @ColorRes var typeColor: Int = android.R.color.transparent,
    var customData: Any? = null,
) {
    val data: Any?
        get() = customData
}
