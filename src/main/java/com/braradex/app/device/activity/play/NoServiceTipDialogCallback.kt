/*
 * Popup callback that recolors the confirm button text of a confirm-style popup to the global
 * customized main color as soon as the popup is created.
 */
package com.braradex.app.device.activity.play

import com.braradex.core.common.ktx.getColorCompat
import com.braradex.core.ui.R
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.SimpleCallback

class NoServiceTipDialogCallback(private val activity: CameraPlayActivity) : SimpleCallback() {
    override fun onCreated(popupView: BasePopupView?) {
        super.onCreated(popupView)
        // Popups that are not confirm popups cast to null, so the recoloring below is skipped for
        // them.
        val confirmSettingPopup = popupView as? ConfirmPopupView
        confirmSettingPopup?.confirmTextView?.setTextColor(activity.getColorCompat(R.color.global_customize_main_color))
    }
}
