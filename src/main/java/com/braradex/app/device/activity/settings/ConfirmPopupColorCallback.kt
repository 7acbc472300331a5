/*
 * Popup callback that restyles a confirm dialog once it is created. The cancel text gets the
 * black90 color, the content text is aligned to the start, and the confirm text gets the fixed
 * orange color. Colors are resolved through the activity's application context.
 */
package com.braradex.app.device.activity.settings

import android.view.Gravity
import androidx.core.content.ContextCompat
import com.braradex.core.ui.R as UiR
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class ConfirmPopupColorCallback(
    private val activity: CameraSettingActivity
) : SimpleCallback() {
    override fun onCreated(popupView: BasePopupView?) {
        super.onCreated(popupView)

        (popupView as? ConfirmPopupView)?.let {
            it.cancelTextView.setTextColor(
                ContextCompat.getColor(
                    activity.applicationContext,
                    UiR.color.black90
                )
            )
            it.contentTextView.gravity = Gravity.START
            it.confirmTextView.setTextColor(
                ContextCompat.getColor(
                    activity.applicationContext,
                    com.braradex.core.common.R.color.global_customize_fixed_color_orange
                )
            )
        }
    }
}
