/*
 * Shows the activity's volumePopup preset with the view tag as an Int; a missing or non-Number tag
 * becomes 0.
 */
package com.braradex.app.device.activity.settings

import android.view.View

internal class VolumePopupShow(
    private val activity: CameraSettingActivity,
    private val view: View
) : () -> Unit {
    override fun invoke() {
        activity.volumePopup.updateMicSensValue(((view.tag as? Number)?.toInt() ?: 0)).show()
    }
}
