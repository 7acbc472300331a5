/*
 * Shows the activity's micSensPopup preset with the view tag as an Int; a missing or non-Number
 * tag becomes 0.
 */
package com.braradex.app.device.activity.settings

import android.view.View

internal class MicSensPopupShow(
    private val activity: CameraSettingActivity,
    private val view: View
) : () -> Unit {
    override fun invoke() {
        activity.micSensPopup.updateMicSensValue(((view.tag as? Number)?.toInt() ?: 0)).show()
    }
}
